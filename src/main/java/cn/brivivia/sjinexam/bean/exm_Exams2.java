/*
 * Response bean for a list of exams: data holds rows of the same ExamsModel used by exm_Exams.
 */
package cn.brivivia.sjinexam.bean;

import java.io.Serializable;
import java.util.List;

public class exm_Exams2 extends Base {

    public exm_ExamsList data;

    public static class exm_ExamsList implements Serializable {
        public List<exm_Exams.ExamsModel> rows;
    }

}
