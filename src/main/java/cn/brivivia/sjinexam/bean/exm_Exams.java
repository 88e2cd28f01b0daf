/*
 * Data beans for an exam. ExamsModel holds the exam's id, type and timing, a Setting, per-type
 * question groups (Questions) and per-question entries (Details); each Details entry carries the
 * question data and the user's answer state. The outer class puts one ExamsModel in its data
 * field, and exm_Exams2 reuses the same model for lists. Every nested type implements
 * Serializable, so a whole ExamsModel can go through Java serialization if the concrete List
 * objects are serializable too. Fields of ExamsModel, Details and KnowModel are public, while
 * Questions and Setting keep theirs private behind accessors.
 */
package cn.brivivia.sjinexam.bean;

import java.io.Serializable;
import java.util.List;

public class exm_Exams extends Base {

    /**
     * Payload of this response. It has no initializer, so it is null until assigned and must be
     * checked before reaching into the exam.
     */
    public ExamsModel data;

    /**
     * Only name has an accessor at this level; every other field is read and written directly.
     */
    public static class ExamsModel implements Serializable {
        //  考试ID
        public String examid;
        //  考试类型
        public int examType;
        //  考试时间
        public int ehtime;

        /**
         * No default, so this is null until set; check it before reading PassLine or TestTime.
         */
        public Setting setting;

        public String basicid;

        public int starttime;

        /**
         * Each entry describes a group by question type with its counts and scoring figures, not
         * the question texts themselves.
         */
        public List<Questions> questions;

        /**
         * Nothing in this class links a Details entry to its Questions group; keeping the two
         * lists consistent is left to whoever fills them.
         */
        public List<Details> details;

        /**
         * Stored as given; it is not summed from details or questions anywhere here.
         */
        public int score;

        public int decide;


        public String name;

        /**
         * Name is also public, so this getter and direct field access return the same value.
         */
        public String getName() {
            return name;
        }

        /**
         * Knowledge points of one question, nested in Details as an object. exm_QuestionsEntity
         * keeps QuestionKnowsId as a plain String instead.
         */
        public static class QuestionKnowsIdModel implements Serializable {

            /**
             * No accessor and no initializer, so callers read it directly and must allow for null.
             */
            public List<KnowModel> Knows;

            /**
             * One knowledge point. KnowsID is spelled with a capital D here but as KnowsId in
             * exm_KnowsEntity, so the two are different field names.
             */
            public static class KnowModel implements Serializable {
                public String KnowsID;

                public String KnowsName;

                public String getKnowsID() {
                    return KnowsID;
                }

                public String getKnowsName() {
                    return KnowsName;
                }
            }

        }

        /**
         * Per-question entry with the same question fields as exm_QuestionsEntity, except that
         * QuestionKnowsId is an object here. It adds the user's answering state: CurrentAnswer,
         * Score, IsCorrect, Remark and IsMark, declared at the end of the class. A fresh entry
         * starts with Score 0, IsCorrect false, Remark non-null and IsMark false. CurrentAnswer
         * has no initializer and starts null.
         */
        public static class Details implements Serializable {

            public String Question;
            public String Describe;
            /**
             * Stored as an int code, while QuestionsTypeModel keeps its type as a String, so
             * matching the two needs a conversion.
             */
            public int QuestionType;
            public String QuestionId;
            /**
             * Null until set, so check it before reading its Knows list.
             */
            public QuestionKnowsIdModel QuestionKnowsId;

            public String QuestionHtml;
            /**
             * Counterpart of CurrentAnswer. Nothing in this class compares the two, so IsCorrect
             * changes only through setCorrect or a direct write.
             */
            public String QuestionAnswer;
            public String QuestionLevel;
            public String CreateTime;
            public String QuestionLastModifyUser;
            public String QuestionSelectNumber;
            public String QuestionSelect;
            public String QuestionUserId;
            public String QuestionUserName;

            /**
             * Reads IsCollect, which is declared just below; Java lets methods use a field
             * declared later in the class.
             */
            public int getIsCollect() {
                return IsCollect;
            }

            public void setIsCollect(int isCollect) {
                IsCollect = isCollect;
            }

            /**
             * An int with no initializer, so it starts at 0.
             */
            public int IsCollect;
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
             * Returns the nested object, not a String id; it may be null.
             */
            public QuestionKnowsIdModel getQuestionKnowsId() {
                return QuestionKnowsId;
            }

            public void setQuestionKnowsId(QuestionKnowsIdModel questionKnowsId) {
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

            /**
             * CurrentAnswer has no initializer, so this returns null until an answer is stored.
             */
            public String getCurrentAnswer() {
                return CurrentAnswer;
            }

            public void setCurrentAnswer(String currentAnswer) {
                CurrentAnswer = currentAnswer;
            }

            /**
             * Returns the stored Score, which starts at 0; it is not derived from IsCorrect.
             */
            public int getScore() {
                return Score;
            }

            public void setScore(int score) {
                Score = score;
            }

            /**
             * Named getCorrect/setCorrect rather than after the field IsCorrect. It returns a
             * Boolean that is null after setCorrect(null), and unboxing that into a boolean throws
             * NullPointerException.
             */
            public Boolean getCorrect() {
                return IsCorrect;
            }

            public void setCorrect(Boolean correct) {
                IsCorrect = correct;
            }

            public String getRemark() {
                return Remark;
            }

            public void setRemark(String remark) {
                Remark = remark;
            }

            /**
             * Same naming pattern as getCorrect for the field IsMark. It is also a nullable
             * Boolean despite its false default.
             */
            public Boolean getMark() {
                return IsMark;
            }

            public void setMark(Boolean mark) {
                IsMark = mark;
            }

            //当前用户答案
            public String CurrentAnswer;

            //当前题分数
            public int Score =0;

            //是否回答正确
            public Boolean IsCorrect = false;

            //题目备注
            public String Remark = "";

            //是否标记
            public Boolean IsMark = false;



        }


        /**
         * Summary of one question type in the exam: a type code, question counts (Number, plus
         * EasyNumber, MiddleNumber and HardNumber), a score per question and the number answered
         * correctly. Fields are private and reached only through accessors. The ints start at 0;
         * describe and Questions start null.
         */
        public static class Questions implements Serializable {

            private int EasyNumber;

            public String getDescribe() {
                return describe;
            }

            public void setDescribe(String describe) {
                this.describe = describe;
            }

            /**
             * Lower-case, unlike the capitalised fields around it; its accessors are getDescribe
             * and setDescribe.
             */
            private String describe;

            public int getEasyNumber() {
                return EasyNumber;
            }

            public void setEasyNumber(int easyNumber) {
                EasyNumber = easyNumber;
            }

            public int getHardNumber() {
                return HardNumber;
            }

            public void setHardNumber(int hardNumber) {
                HardNumber = hardNumber;
            }

            public int getMiddleNumber() {
                return MiddleNumber;
            }

            public void setMiddleNumber(int middleNumber) {
                MiddleNumber = middleNumber;
            }

            public int getNumber() {
                return Number;
            }

            public void setNumber(int number) {
                Number = number;
            }

            private int HardNumber;
            private int MiddleNumber;

            /**
             * Number is an int while Questions, also described as a count, is a String. The two
             * are stored separately and never checked against each other.
             */
            private int Number;



            public int getQuestType() {
                return QuestType;
            }

            public void setQuestType(int questType) {
                QuestType = questType;
            }

            /**
             * Returns the String field Questions, not a list of question objects.
             */
            public String getQuestions() {
                return Questions;
            }

            public void setQuestions(String questions) {
                Questions = questions;
            }

            public int getScore() {
                return Score;
            }

            public void setScore(int score) {
                Score = score;
            }

            /**
             * Set from outside; nothing here counts correct Details entries to produce it.
             */
            public int getCorrectNum() {
                return correctNum;
            }

            public void setCorrectNum(int correctNum) {
                this.correctNum = correctNum;
            }

            private int QuestType;

            //试题数目
            private String Questions;
            //每题分数
            private int Score;
            //答对试题数目
            private int correctNum;


        }

        /**
         * Exam settings with private fields reached only through accessors. PassLine, TestTime and
         * QuestionNum are ints that start at 0, and Source is a String that starts null.
         */
        public static class Setting implements Serializable {

            private int PassLine;
            private String Source;
            private int TestTime;
            private int QuestionNum;


            public int getPassLine() {
                return PassLine;
            }

            public void setPassLine(int passLine) {
                PassLine = passLine;
            }

            public String getSource() {
                return Source;
            }

            public void setSource(String source) {
                Source = source;
            }

            public int getTestTime() {
                return TestTime;
            }

            public void setTestTime(int testTime) {
                TestTime = testTime;
            }

            public int getQuestionNum() {
                return QuestionNum;
            }

            public void setQuestionNum(int questionNum) {
                QuestionNum = questionNum;
            }
        }


    }
}
