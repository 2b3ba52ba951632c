/*
 * Bundles a cloud Folder, a cloud File and a gateway LocalFile into one object, each passed to the
 * constructor possibly as null and each with a getter and setter. It implements Serializable so it
 * can be put in an Intent or Bundle, which also needs the three SDK types to be serializable when
 * it is written.
 */
package com.melvetra.bean;

import com.cn21.sdk.ecloud.netapi.bean.File;
import com.cn21.sdk.ecloud.netapi.bean.Folder;
import com.cn21.sdk.gateway.netapi.bean.LocalFile;

import java.io.Serializable;

public class SelectFileItem implements Serializable {
	private Folder selectFolder;
	private com.cn21.sdk.ecloud.netapi.bean.File selectFile;
	private LocalFile selectLocalFile;

	public SelectFileItem(Folder selectFolder,
			File selectFile, LocalFile selectLocalFile) {
		super();
		this.selectFolder = selectFolder;
		this.selectFile = selectFile;
		this.selectLocalFile = selectLocalFile;
	}

	public Folder getSelectFolder() {
		return selectFolder;
	}

	public void setSelectFolder(Folder selectFolder) {
		this.selectFolder = selectFolder;
	}

	public File getSelectFile() {
		return selectFile;
	}

	public void setSelectFile(File selectFile) {
		this.selectFile = selectFile;
	}

	public LocalFile getSelectLocalFile() {
		return selectLocalFile;
	}

	public void setSelectLocalFile(LocalFile selectLocalFile) {
		this.selectLocalFile = selectLocalFile;
	}

}
