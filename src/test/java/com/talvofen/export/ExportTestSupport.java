package com.talvofen.export;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import jxl.NumberCell;
import jxl.Sheet;
import jxl.Workbook;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.rules.TemporaryFolder;

/**
 * Points the export folder at a fresh folder for each test class and reads written sheets back.
 */
public abstract class ExportTestSupport {

    @ClassRule
    public static TemporaryFolder folder = new TemporaryFolder();

    @BeforeClass
    public static void pointExportFolder() {
        System.setProperty("assets.file.storage.bucket.temp", folder.getRoot().getPath());
    }

    protected static Sheet sheet(File file, int index) throws Exception {
        return Workbook.getWorkbook(file).getSheet(index);
    }

    protected static String text(Sheet sheet, int column, int row) {
        return sheet.getCell(column, row).getContents();
    }

    protected static double number(Sheet sheet, int column, int row) {
        return ((NumberCell) sheet.getCell(column, row)).getValue();
    }

    protected static Date day(String yyyyMMdd) throws Exception {
        return new SimpleDateFormat("yyyy-MM-dd").parse(yyyyMMdd);
    }
}
