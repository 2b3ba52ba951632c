/*
 * Lazily created singleton store for download jobs. It configures DatabaseBuilder with DownloadJob
 * as the job class, Entity as the payload, and its database name, table and version.
 * DownloadManager and DownloadJob reach it through getInstance.
 */
package com.torsazo.itv.download;

import android.content.Context;

public class EntityDatabaseBuilder extends DatabaseBuilder<Entity> {

	private static final String DB_NAME = "db_downloadmgr";
	private static final String TABLE_NAME = "table_jobs_entity";
	private static final int DB_VERSION = 5;

	protected EntityDatabaseBuilder(Context context) {
		super(context, DownloadJob.class, Entity.class, DB_NAME, TABLE_NAME, DB_VERSION);
	}
	

	private static EntityDatabaseBuilder self;
	
	/**
	 * The context is used only on the first call.
	 */
	public static EntityDatabaseBuilder getInstance(Context context) {
		if (self == null)
			self = new EntityDatabaseBuilder(context);
		return self;
	}


	@Override
	protected DownloadBaseHelper<Entity> getDownloadHelper() {
		return DownloadHelper.getInstance();
	}
	
}
