/*
 * Value object for one download record. The constructor takes the fields that describe a video at
 * one bitrate. The rest, including the owning user in info and the progress pair percent and
 * total, are set afterwards through setters, as DBservice.query does when it reads rows.
 */
package com.dordaren.edutrain.demo;

/**
 * 下载记录：一个视频的一个码率。info 是下载它的用户 id，percent/total 是已下载和总字节数。
 */
public class DownloadInfo {
	private String vid;
	private String duration;
	private long filesize;
	private int bitrate;
	private String title;
	private String coursename;
	private String pic;
	private String info;
	private String cid;
	/**
	 * ListAdapter turns this into a shown percentage as percent*100/total; for example 512 of 2048
	 * shows 25.
	 */
	private long percent;
	private long total;

	public DownloadInfo(String vid, String duration, long filesize, int bitrate, String title) {
		this.vid = vid;
		this.duration = duration;
		this.filesize = filesize;
		this.bitrate = bitrate;
		this.title = title;
	}

	public String getVid() { return vid; }
	public String getDuration() { return duration; }
	public long getFilesize() { return filesize; }
	public int getBitrate() { return bitrate; }
	public String getTitle() { return title; }
	public void setTitle(String title) { this.title = title; }
	public String getCoursename() { return coursename; }
	public void setCoursename(String coursename) { this.coursename = coursename; }
	public String getPic() { return pic; }
	public void setPic(String pic) { this.pic = pic; }
	public String getInfo() { return info; }
	public void setInfo(String info) { this.info = info; }
	public String getCid() { return cid; }
	public void setCid(String cid) { this.cid = cid; }
	public long getPercent() { return percent; }
	public void setPercent(long percent) { this.percent = percent; }
	public long getTotal() { return total; }
	public void setTotal(long total) { this.total = total; }

	/**
	 * Leaves out duration, filesize, pic and cid, so two records that differ only there print the
	 * same.
	 */
	@Override
	public String toString() {
		return "DownloadInfo [vid=" + vid + ", bitrate=" + bitrate + ", title=" + title
				+ ", coursename=" + coursename + ", info=" + info + ", percent=" + percent
				+ ", total=" + total + "]";
	}
}
