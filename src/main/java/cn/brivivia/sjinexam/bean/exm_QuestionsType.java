/*
 * Response bean listing question types with a count for each: data wraps rows of
 * QuestionsTypeModel, each a pair of Strings.
 */
package cn.brivivia.sjinexam.bean;

import java.io.Serializable;
import java.util.List;

public class exm_QuestionsType extends Base {

    /**
     * Null until assigned, so check it before reading rows.
     */
    public exm_QuestionsTypeList data;

    public static class exm_QuestionsTypeList implements Serializable{

        public List<QuestionsTypeModel> rows;


        public static class QuestionsTypeModel implements Serializable{
            /**
             * A String, while question entries elsewhere hold QuestionType as an int.
             */
            public String QuestionsType;
            /**
             * The count is held as a String, so sums need Integer.parseInt, which throws
             * NumberFormatException on null or non-numeric text.
             */
            public String QuestionsNum;

            public String getQuestionsType() {
                return QuestionsType;
            }

            public void setQuestionsType(String questionsType) {
                QuestionsType = questionsType;
            }

            public String getQuestionsNum() {
                return QuestionsNum;
            }

            public void setQuestionsNum(String questionsNum) {
                QuestionsNum = questionsNum;
            }
        }
    }
}
