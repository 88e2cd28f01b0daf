/*
 * Gson target for the exam-room list response, where data.rows holds one entity per room. Its
 * fields are private, filled by reflection and read through getters.
 */
package cn.brivivia.sjinexam.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 考场列表
 */
public class exm_ExamRoom extends Base {

    public exm_ExamRoomList data;

    public static class exm_ExamRoomList implements Serializable {

        public List<exm_ExamRoomEntity> rows;

        public static class exm_ExamRoomEntity implements Serializable {

            /**
             * The capitalised names must match the JSON keys exactly for Gson to fill them.
             */
            private String RoomId;
            private String RoomName;
            private String Thumb;

            public String getRoomId() {
                return RoomId;
            }

            public String getRoomName() {
                return RoomName;
            }

            public String getThumb() {
                return Thumb;
            }
        }
    }
}
