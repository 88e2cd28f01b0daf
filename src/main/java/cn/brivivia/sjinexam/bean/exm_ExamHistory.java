/*
 * Gson target for the exam-history response, where data.rows holds one entity per recorded
 * attempt. The nested types are Serializable, and their private fields are filled by Gson
 * reflection and read through getters only.
 */
package cn.brivivia.sjinexam.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 考试历史列表
 */
public class exm_ExamHistory extends Base {

    public exm_ExamHistoryList data;

    public static class exm_ExamHistoryList implements Serializable {

        public List<exm_ExamHistoryEntity> rows;

        public static class exm_ExamHistoryEntity implements Serializable {

            /**
             * These field names keep the server's capitalised keys, because by default Gson
             * matches JSON keys to field names exactly as written.
             */
            private String EhId;
            private String ExamId;
            private String Name;
            //开始时间（毫秒）
            private long StartTime;
            //得分
            private int Ehscore;

            public String getEhId() {
                return EhId;
            }

            public String getName() {
                return Name;
            }

            public long getStartTime() {
                return StartTime;
            }

            public int getEhscore() {
                return Ehscore;
            }
        }
    }
}
