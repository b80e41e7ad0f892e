package com.talrevel.stock.tool;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 本地股票代码表
 * <p>
 * 每项为一行文本：前两个字符之后是以逗号分隔的 内码,代码,…,名称,市场。启动时在后台线程读入，
 * 页面按名称和代码在表中查找内码与市场。表保存在应用私有目录中。
 */
public class StockListManager {

    private static final String FILE_NAME = "stock_list.txt";

    /** 股票代码表（后台线程写入，界面线程读取） */
    public static final List<String> stockList = new CopyOnWriteArrayList<>();

    private File listFile;

    /**
     * 读入本地保存的代码表
     */
    public void loadStockList(Context context) {
        listFile = new File(context.getFilesDir(), FILE_NAME);
        if (!listFile.exists()) {
            return;
        }
        List<String> lines = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(
                new InputStreamReader(new FileInputStream(listFile), "UTF-8"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // Entries shorter than the two-character prefix cannot be looked up.
                if (line.length() > 2) {
                    lines.add(line);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        stockList.clear();
        stockList.addAll(lines);
    }

    /**
     * 把当前代码表写回本地
     */
    public void saveStockList() {
        if (listFile == null) {
            return;
        }
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(listFile), "UTF-8")) {
            for (String line : stockList) {
                writer.write(line);
                writer.write('\n');
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
