// Stand-in for the Aria download library's task type (the package of its older releases; the served 3.8.16 keeps it elsewhere): the add list's download hooks only take it.
package com.arialyy.aria.core.download;

public class DownloadTask {
}
