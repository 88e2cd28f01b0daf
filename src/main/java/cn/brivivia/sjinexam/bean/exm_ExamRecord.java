/*
 * Holds one answered question from an exam attempt: its order number, id, correct answer, user
 * answer and score. Correctness is computed from the two answers each time it is read, not stored.
 */
package cn.brivivia.sjinexam.bean;

public class exm_ExamRecord {

    private int questionNum; //题序
    private String questionId; //试题Id
    private String questionAnswer; //试题答案
    private String currentAnswer; //用户答案
    private int isRight; //是否正确
    private int score;

    public int getQuestionNum() {
        return questionNum;
    }

    public void setQuestionNum(int questionNum) {
        this.questionNum = questionNum;
    }

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public String getQuestionAnswer() {
        return questionAnswer;
    }

    public void setQuestionAnswer(String questionAnswer) {
        this.questionAnswer = questionAnswer;
    }

    public String getCurrentAnswer() {
        return currentAnswer;
    }

    public void setCurrentAnswer(String currentAnswer) {
        this.currentAnswer = currentAnswer;
    }

    /**
     * Uses String.equals, so the match is exact and case-sensitive: "AB" against "AB" gives 1, but
     * "ab" against "AB" gives 0. currentAnswer must be set first, because a null one throws
     * NullPointerException.
     */
    public int getIsRight() {
        // 由用户答案与试题答案比较得出
        return currentAnswer.equals(questionAnswer)?1:0;
    }

    public void setIsRight(int isRight) {
        this.isRight = isRight;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }
}
