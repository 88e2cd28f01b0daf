/*
 * Holds only empty nested Serializable types, so a response parsed into this class carries no more
 * than Base's code and msg.
 */
package cn.brivivia.sjinexam.bean;

import java.io.Serializable;

/**
 * 栏目首页，只有 exm_Articles 用到的文章类型
 */
public class exm_Home extends Base {

    public static class HomeModel implements Serializable {

        public static class ArticleInfo implements Serializable {
        }
    }
}
