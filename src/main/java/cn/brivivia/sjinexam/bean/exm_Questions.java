/*
 * Response bean for question lists: data wraps rows of exm_QuestionsEntity, each a flat question
 * record with id, text, HTML text, answer, selection, difficulty, type and user fields. Every
 * field is public and also has a getter and setter for the same field. Unlike exm_Exams.Details,
 * an entity here carries no answering state and keeps QuestionKnowsId as a String, not a nested
 * object.
 */
package cn.brivivia.sjinexam.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 获取试题实体 如：选择填空等
 */
public class exm_Questions extends Base {

    /**
     * Null until assigned, so check it before reading rows.
     */
    public exm_QuestionsList data;

    public static class exm_QuestionsList implements Serializable{

        /**
         * May be null or empty; neither case is handled in this class.
         */
        public List<exm_QuestionsEntity> rows;


        /**
         * No field has an initializer, so the int fields IsCollect and QuestionType start at 0 and
         * every String field starts null.
         */
        public static class exm_QuestionsEntity implements Serializable{

            /**
             * An int rather than a boolean. Its setter comes before its getter, the reverse of the
             * order used for the other fields.
             */
            public int IsCollect;
            /**
             * A String, so comparing levels means comparing text or parsing it first.
             */
            public String QuestionLevel; //难度
            /**
             * Nothing here checks a reply against it. The comparison in exm_ExamRecord.getIsRight
             * uses exact, case-sensitive String.equals.
             */
            public String QuestionAnswer; //试题答案
            public String QuestionId; //试题Id
            public String QuestionHtml; //题目原文
            public String Question;
            public String Describe;
            /**
             * An int code, while QuestionsTypeModel holds its type as a String, so matching the
             * two needs a conversion.
             */
            public int QuestionType;
            /**
             * A String here, whereas exm_Exams.Details holds the same name as a
             * QuestionKnowsIdModel, so values cannot be assigned between the two without
             * conversion.
             */
            public String QuestionKnowsId; //知识点
            public String CreateTime;
            public String QuestionSelect;
            public String QuestionLastModifyUser;
            /**
             * Stored as a String, so any arithmetic needs a parse first; Integer.parseInt throws
             * NumberFormatException on null or non-numeric text.
             */
            public String QuestionSelectNumber;
            public String QuestionUserId;
            public String QuestionUserName;

            public void setIsCollect(int isCollect) {
                IsCollect = isCollect;
            }

            public int getIsCollect() {
                return IsCollect;
            }

            public String getQuestionUserName() {
                return QuestionUserName;
            }

            public void setQuestionUserName(String questionUserName) {
                QuestionUserName = questionUserName;
            }

            public String getQuestionUserId() {
                return QuestionUserId;
            }

            public void setQuestionUserId(String questionUserId) {
                QuestionUserId = questionUserId;
            }

            public String getQuestionSelectNumber() {
                return QuestionSelectNumber;
            }

            public void setQuestionSelectNumber(String questionSelectNumber) {
                QuestionSelectNumber = questionSelectNumber;
            }

            public String getQuestionSelect() {
                return QuestionSelect;
            }

            public void setQuestionSelect(String questionSelect) {
                QuestionSelect = questionSelect;
            }

            public String getQuestionLevel() {
                return QuestionLevel;
            }

            public void setQuestionLevel(String questionLevel) {
                QuestionLevel = questionLevel;
            }

            public String getQuestionLastModifyUser() {
                return QuestionLastModifyUser;
            }

            public void setQuestionLastModifyUser(String questionLastModifyUser) {
                QuestionLastModifyUser = questionLastModifyUser;
            }

            /**
             * Returns the raw String; unlike Details.getQuestionKnowsId, it gives no KnowModel
             * list.
             */
            public String getQuestionKnowsId() {
                return QuestionKnowsId;
            }

            public void setQuestionKnowsId(String questionKnowsId) {
                QuestionKnowsId = questionKnowsId;
            }

            public String getQuestionId() {
                return QuestionId;
            }

            public void setQuestionId(String questionId) {
                QuestionId = questionId;
            }

            public String getQuestionHtml() {
                return QuestionHtml;
            }

            public void setQuestionHtml(String questionHtml) {
                QuestionHtml = questionHtml;
            }

            public String getQuestionAnswer() {
                return QuestionAnswer;
            }

            public void setQuestionAnswer(String questionAnswer) {
                QuestionAnswer = questionAnswer;
            }

            public String getQuestion() {
                return Question;
            }

            public void setQuestion(String question) {
                Question = question;
            }

            public String getDescribe() {
                return Describe;
            }

            public void setDescribe(String describe) {
                Describe = describe;
            }

            public String getCreateTime() {
                return CreateTime;
            }

            public void setCreateTime(String createTime) {
                CreateTime = createTime;
            }

            public int getQuestionType() {
                return QuestionType;
            }

            public void setQuestionType(int questionType) {
                QuestionType = questionType;
            }
        }
    }



}
