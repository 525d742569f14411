package com.talvofen.export;

import java.io.File;
import java.io.IOException;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.Callable;

import jxl.NumberCell;
import jxl.Sheet;
import jxl.Workbook;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.fail;

/**
 * Points the export folder at a fresh folder for each test class and reads written sheets back.
 */
public abstract class ExportTestSupport {

    @ClassRule
    public static TemporaryFolder folder = new TemporaryFolder();

    @BeforeClass
    public static void pointExportFolder() {
        // The class rule wraps @BeforeClass, so the folder already exists when its root is read
        // here.
        System.setProperty("assets.file.storage.bucket.temp", folder.getRoot().getPath());
    }

    protected static Sheet sheet(File file, int index) throws Exception {
        return Workbook.getWorkbook(file).getSheet(index);
    }

    /**
     * jxl takes the column before the row.
     */
    protected static String text(Sheet sheet, int column, int row) {
        return sheet.getCell(column, row).getContents();
    }

    protected static double number(Sheet sheet, int column, int row) {
        // Throws ClassCastException when the cell is not numeric, so this also checks the cell
        // type.
        return ((NumberCell) sheet.getCell(column, row)).getValue();
    }

    protected static Date day(String yyyyMMdd) throws Exception {
        return new SimpleDateFormat("yyyy-MM-dd").parse(yyyyMMdd);
    }

    /**
     * Runs an export with the export folder pointed at one that does not exist: it must throw
     * rather than hand back a file that was never written.
     */
    protected static void assertFailsWithoutFolder(Callable<?> export) throws Exception {
        System.setProperty("assets.file.storage.bucket.temp", new File(folder.getRoot(), "missing").getPath());
        try {
            export.call();
            // fail throws an AssertionError, which the RuntimeException catch below lets through.
            fail("an unwritten file was returned as written");
        } catch (RuntimeException expected) {
        } finally {
            // Puts the class folder back for later tests whether or not the export threw.
            pointExportFolder();
        }
    }

    /**
     * How many of this process's open file handles point at the file (Linux). Call it straight
     * after the export: a garbage collection also closes a dropped stream.
     */
    protected static int openHandles(File file) throws Exception {
        int n = 0;
        try (DirectoryStream<Path> fds = Files.newDirectoryStream(Paths.get("/proc/self/fd"))) {
            for (Path fd : fds) {
                try {
                    // Links resolve to canonical paths. A descriptor closed between listing and
                    // reading is skipped.
                    n += Files.readSymbolicLink(fd).toString().equals(file.getCanonicalPath()) ? 1 : 0;
                } catch (IOException closedMeanwhile) {
                }
            }
        }
        return n;
    }
}
