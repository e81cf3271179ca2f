package cn.zallelio.qdmshow.util;

/**
 * 上传文件: 文件名、内容、表单字段名与内容类型, 供 SocketHttpRequester 以 multipart/form-data 发送
 */
public class FormFile {
	/** 文件名, 如 "a.png" */
	private String filename;
	/** 文件内容 */
	private byte[] data;
	/** 表单字段名, 如 "file" */
	private String formName;
	/** 内容类型, 如 "application/octet-stream" */
	private String contentType;

	public FormFile(String filename, byte[] data, String formName, String contentType) {
		this.filename = filename;
		this.data = data;
		this.formName = formName;
		this.contentType = contentType;
	}

	public String getFilename() {
		return filename;
	}

	public byte[] getData() {
		return data;
	}

	public String getFormName() {
		return formName;
	}

	public String getContentType() {
		return contentType;
	}
}
