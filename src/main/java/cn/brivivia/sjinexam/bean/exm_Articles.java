/*
 * Response bean for a list of articles: its data field wraps rows of
 * exm_Home.HomeModel.ArticleInfo entries.
 */
package cn.brivivia.sjinexam.bean;

import java.io.Serializable;
import java.util.List;

public class exm_Articles extends Base {

    public exm_ArticlesList data;

    public static class exm_ArticlesList implements Serializable {
        public List<exm_Home.HomeModel.ArticleInfo> rows;
    }

}
