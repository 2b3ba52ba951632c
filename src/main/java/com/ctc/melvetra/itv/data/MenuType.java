/*
 * Seven menu actions, including the combined backup_play and fav_delete.
 */
package com.ctc.melvetra.itv.data;

public enum MenuType {

	backup,

	delete,

	play,

	watched,

	backup_play,

	fav,

	fav_delete

}
