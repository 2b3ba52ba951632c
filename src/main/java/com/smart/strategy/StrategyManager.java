package com.smart.strategy;

import com.melvetra.bean.router.UploadStrategyDT;
import com.smart.db.DbQuery;

/**
 * The log-upload strategy kept in the database, as GuideActivity keeps it: one row, replaced
 * whole.
 */
public class StrategyManager {

	/** Clears the stored strategy rows of this type before a default is set. */
	public static void initDefault(Class<?> strategyClass) {
		DbQuery.deleteAll(strategyClass);
	}

	public static void setStrategy(UploadStrategyDT.StrategyDT strategy) {
		DbQuery.saveStrategy(strategy);
	}
}
