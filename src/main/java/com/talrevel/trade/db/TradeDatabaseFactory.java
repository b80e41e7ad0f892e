package com.talrevel.trade.db;

import com.talrevel.base.provider.ContextProvider;

import java.util.HashMap;
import java.util.Map;

/**
 * Opens each trade database once (by name) in the application's context.
 */
public class TradeDatabaseFactory {

    private static final Map<String, TradeDatabase> DATABASES = new HashMap<>();

    private TradeDatabaseFactory() {
    }

    public static synchronized TradeDatabase getDb(TradeDatabase.Builder builder) {
        TradeDatabase database = DATABASES.get(builder.getDbName());
        if (database == null) {
            database = new TradeDatabase(ContextProvider.Companion.requireAppContext(), builder);
            DATABASES.put(builder.getDbName(), database);
        }
        return database;
    }
}
