/*
 * Response bean for knowledge points: data wraps rows, each holding an id and a name behind
 * accessors.
 */
package cn.brivivia.sjinexam.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 获取知识点实体信息
 */
public class exm_Knows extends Base {


    /**
     * Null until assigned, so check it before reading rows.
     */
    public exm_KnowsList data;

    public static class exm_KnowsList implements Serializable{
        public List<exm_KnowsEntity> rows;




        public static class exm_KnowsEntity implements Serializable{


            /**
             * Returns the name alone, so any text built from toString shows only KnowsName. It
             * returns null if the name was never set.
             */
            @Override
            public String toString() {
                return KnowsName;
            }

            /**
             * Spelled KnowsId, while exm_Exams.KnowModel uses KnowsID.
             */
            private String KnowsId;

            private String KnowsName;

            public String getKnowsId() {
                return KnowsId;
            }

            public void setKnowsId(String knowsId) {
                KnowsId = knowsId;
            }

            public String getKnowsName() {
                return KnowsName;
            }

            public void setKnowsName(String knowsName) {
                KnowsName = knowsName;
            }
        }
    }

}
