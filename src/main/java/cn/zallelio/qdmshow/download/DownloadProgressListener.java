package cn.zallelio.qdmshow.download;

/**
 * Progress callback; sizes are int byte counts, so they cannot go past Integer.MAX_VALUE.
 */
public interface DownloadProgressListener {

	/**
	 * 下载进度反馈
	 * @param downloadSize 已经下载文件大小(byte)
	 * @param totalSize 文件大小(byte)
	 * @param taskCode 下载任务的code
	 */
    void onDownloadSize(int downloadSize,int totalSize,String taskCode);
}
