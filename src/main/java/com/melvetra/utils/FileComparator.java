package com.melvetra.utils;

import java.io.File;
import java.util.Comparator;

/** Orders a folder's listing: folders first, then by name, ignoring case. */
public class FileComparator implements Comparator<File> {

	@Override
	public int compare(File file1, File file2) {
		if (file1.isDirectory() != file2.isDirectory()) {
			return file1.isDirectory() ? -1 : 1;
		}
		return file1.getName().compareToIgnoreCase(file2.getName());
	}
}
