/*
 * Checks that ExcelTools writes xls sheets that read back as expected. The first test drives the
 * whole builder chain: a title merged across the header columns, a header row, data rows whose
 * dictionary values are swapped for names, and a totals row. It also checks that no file handle is
 * left open after write. The second test covers toExcel on a fresh instance. The third runs the
 * sample main method, which writes a fixed path. The folder and the read-back helpers come from
 * ExportTestSupport, whose helpers take coordinates as column first, then row.
 */
package com.talvofen.export;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.collect.ImmutableMap;
import com.talvofen.export.dy.ExcelTools;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import jxl.Range;
import jxl.Sheet;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class ExcelToolsTest extends ExportTestSupport {

    @Test
    public void writesMergedTitleHeadersRevertedRowsAndTotals() throws Exception {
        File file = new File(folder.getRoot(), "tools.xls");
        // Under the key "type", the dictionary maps id 1 to 结算 and id 2 to 退款. A row's "type"
        // value of "2" is expected to come out as 退款.
        Map<String, JsonNode> revert = Collections.singletonMap("type",
                new ObjectMapper().readTree("[{\"id\":1,\"name\":\"结算\"},{\"id\":2,\"name\":\"退款\"}]"));
        // The second row has a type that no dictionary entry uses and a fee big enough for
        // Double.toString to switch to exponent form.
        List<Map<String, Object>> rows = Arrays.<Map<String, Object>>asList(
                ImmutableMap.<String, Object>of("type", "2", "name", "张三", "fee", 200.5),
                ImmutableMap.<String, Object>of("type", "x", "name", "李四", "fee", 15000000.0));

        // The title goes in row 0, the headers in row 1, the two data rows in rows 2 and 3, and
        // addCell in row 4. In row 4 an empty first cell leaves the label under the name column.
        ExcelTools.getIns(file).fillTitle(0, 0, "行内结算").headers("类型,收款人名称,交易金额")
                .datas(rows, "type,name,fee", revert).addCell("", "合计", "15000200.5").write();
        // This check runs before sheet() opens the file again. That later read would add a handle
        // of its own.
        assertEquals(0, openHandles(file));

        Sheet sheet = sheet(file, 0);
        Range title = sheet.getMergedCells()[0];
        assertEquals("行内结算", text(sheet, 0, 0));
        // The merged title ends at column 2, so it spans exactly the three headers.
        assertEquals(2, title.getBottomRight().getColumn());
        assertEquals("交易金额", text(sheet, 2, 1));
        assertEquals("退款", text(sheet, 0, 2));
        assertEquals("张三", text(sheet, 1, 2));
        assertEquals(200.5, number(sheet, 2, 2), 0.001);
        // not a dictionary id: the value stays
        assertEquals("x", text(sheet, 0, 3));
        // Double.toString gives 1.5E7: written as plain digits
        assertEquals("15000000", text(sheet, 2, 3));
        assertEquals("合计", text(sheet, 1, 4));
        // Row 4 is read as a NumberCell although addCell was given a string: 200.5 plus 15000000
        // gives 15000200.5.
        assertEquals(15000200.5, number(sheet, 2, 4), 0.001);
    }

    @Test
    public void toExcelWritesHeadersAndRowsAtTheCursor() throws Exception {
        File file = new File(folder.getRoot(), "toExcel.xls");
        ExcelTools tools = ExcelTools.getIns(file);

        tools.toExcel("账号,名称", "no,name", Arrays.<Map<String, Object>>asList(
                ImmutableMap.<String, Object>of("no", "62001", "name", "王五")));
        // Nothing is on disk until write, so it must come before the sheet is read.
        tools.write();

        Sheet sheet = sheet(file, 0);
        assertEquals("账号", text(sheet, 0, 0));
        assertEquals("62001", text(sheet, 0, 1));
        assertEquals("王五", text(sheet, 1, 1));
    }

    @Test
    public void mainWritesTheSampleSheet() throws Exception {
        ExcelTools.main(new String[0]);

        // main writes to the fixed path /tmp/test.xls, not the test folder. It is expected to hold
        // the same sample title and first row as the first test.
        Sheet sheet = sheet(new File("/tmp/test.xls"), 0);
        assertEquals("行内结算", text(sheet, 0, 0));
        assertEquals("张三", text(sheet, 1, 2));
        assertEquals(200.5, number(sheet, 2, 2), 0.001);
    }
}
