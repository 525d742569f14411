/*
 * Fills a jxl workbook that writes to a file stream, keeping a row cursor r that each fill call
 * reads and advances, so chained calls stack downward. fillTitle places the title, headers writes
 * the captions and sets column widths, datas writes one row per map in key order, and addCell
 * writes a loose row at the cursor. Text that holds a dot and parses as a number is stored as a
 * numeric cell. write() must come last: it merges the title across the header width when asked,
 * then flushes and closes the workbook and the stream.
 */
package com.talvofen.export.dy;

import com.fasterxml.jackson.databind.JsonNode;
import com.google.common.collect.Maps;
import com.talvofen.commons.Libs;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import jxl.Workbook;
import jxl.format.Alignment;
import jxl.format.Colour;
import jxl.format.UnderlineStyle;
import jxl.write.Label;
import jxl.write.WritableCellFormat;
import jxl.write.WritableFont;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;
import jxl.write.biff.RowsExceededException;

import org.apache.commons.io.IOUtils;

public class ExcelTools {

    protected WritableWorkbook wwb;
    /**
     * The file stream behind wwb; jxl does not close a stream it was given, so write() does.
     */
    protected OutputStream os;
    /**
     * The sheet every add goes to; sheet() replaces it, but the cursor r carries over unchanged.
     */
    WritableSheet sheet;

    /**
     * 标题列
     */
    protected String[] header;

    /**
     * 取值 key 的列
     */
    protected String[] keys;
    protected List<? extends Map<String, Object>> datas;
    /**
     * 单元格坐标
     */
    protected int c = 0, r = 0;

    /**
     * sheet number
     */
    protected int s = 0;

    /**
     * 标题所在行号
     */
    protected int tr = 0;
    /**
     * 对标题是否合并单元格
     */
    protected boolean mergerTile = false;

    protected Label label;
    protected WritableFont wf_head = new WritableFont(WritableFont.ARIAL, 11, WritableFont.BOLD, false,
            UnderlineStyle.NO_UNDERLINE, Colour.BLACK); // 定义字体
    /**
     * The title and header cells share this format, so the centring set in fillTitle also applies
     * to header cells written after it.
     */
    protected WritableCellFormat wcf_head1 = new WritableCellFormat(wf_head);

    /**
     * The output stream is opened here, so the file is created or truncated at construction; both
     * kinds of failure are rethrown unchecked.
     */
    public ExcelTools(File f) {
        try {
            os = new FileOutputStream(f.getPath());
            wwb = Workbook.createWorkbook(os);
            sheet = wwb.createSheet("sheet1", 0);
        } catch (FileNotFoundException e) {
            throw new RuntimeException("文件未找到！", e);
        } catch (IOException e) {
            throw new RuntimeException("文件读取错误！", e);
        }
    }

    public ExcelTools(String file) {
        this(new File(file));
    }

    /**
     * Leaves wwb, os and sheet null, so the fill calls have no sheet to write to, and write()
     * skips the workbook.
     */
    public ExcelTools() {
    }

    public static ExcelTools getIns() {
        return new ExcelTools();
    }

    public static ExcelTools getIns(File f) {
        return new ExcelTools(f);
    }

    public ExcelTools sheet(String name, int tab) {
        sheet = wwb.createSheet(name, tab);
        return this;
    }

    /**
     * 标题以 , 分割
     *
     * @throws RowsExceededException
     * @throws WriteException
     */
    public ExcelTools headers(String headers) throws RowsExceededException, WriteException {
        return headers(headers, 0);
    }

    public ExcelTools headers(String headers, int r) throws RowsExceededException, WriteException {
        header = headers.split(",");
        // A row of 0 or less means the cursor; e.g. after fillTitle(0, 0, ...) the cursor is 1, so
        // headers go on row 1 and the cursor becomes 2.
        r = r > 0 ? r : this.r;
        for (int i = 0; i < header.length; i++) {
            label = new Label(i, r, header[i], wcf_head1);
            sheet.addCell(label);
            //自适应宽度默认是256 的整数倍（不知道是个啥？），一般最小是256，那调节的时候可以当作1
            //来进行处理，
            int initWidth = label.getContents().length();
            // Width is five units per caption character, e.g. a four-character caption gives 20.
            sheet.setColumnView(i, initWidth * 5);//在此根据内容长度设置列宽
        }

        this.r = r > 0 ? r + 1 : this.r + 1;
        return this;
    }

    public ExcelTools withKey(String keys) {
        this.keys = keys.split(",");
        return this;
    }

    /**
     * @param datas :要写入excel的数据
     * @param revert : 需要重新转化名称的 Node
     * @throws RowsExceededException
     * @throws WriteException
     */
    public ExcelTools datas(List<? extends Map<String, Object>> datas, String parseKey,
                            Map<String, JsonNode> revert) throws RowsExceededException, WriteException {
        withKey(parseKey);
        this.datas = datas;
        // j counts from 1, so map j - 1 is written on the cursor row, and the cursor moves down
        // one row per map.
        for (int j = 1; j < datas.size() + 1; j++) {
            List<String> ls = getValues(this.keys, datas.get(j - 1), revert);
            // Columns run to the header count and are read by index from the key-ordered values,
            // so keys needs at least as many entries as headers.
            for (int i = 0; i < header.length; i++) {
                String content = ls.get(i);
                // Strings such as "1.5E7" are expanded to plain digits but still stored as text.
                if (content.contains(".") && content.indexOf("E") > 0) {//科学计数法
                    try {
                        BigDecimal bc = new BigDecimal(content);
                        content = bc.toPlainString();
                        label = new Label(i, r, content);
                        sheet.addCell(label);
                    } catch (Exception e) {
                        label = new Label(i, r, content);
                        sheet.addCell(label);
                    }
                } else if (content.contains(".") && Libs.toDouble(content, Math.PI) != Math.PI) {//数字转化
                    sheet.addCell(new jxl.write.Number(i, r, Double.valueOf(content)));
                } else {
                    label = new Label(i, r, content);
                    sheet.addCell(label);
                }
            }
            r++;
        }
        return this;
    }

    /**
     * Writes the arguments from column 0 on the current row without moving the cursor, so a second
     * call on the same row overwrites it; the same dot rule as in datas chooses between number and
     * text.
     */
    public ExcelTools addCell(String... args) throws WriteException {
        for (int i = 0; i < args.length; i++) {
            if (args[i].contains(".") && Libs.toDouble(args[i], Math.PI) != Math.PI) {
                sheet.addCell(new jxl.write.Number(i, r, Double.valueOf(args[i])));
            } else {
                sheet.addCell(new Label(i, r, args[i]));
            }
        }
        return this;
    }

    /**
     * 定义表格标题
     *
     * @throws RowsExceededException
     * @throws WriteException
     */
    public ExcelTools fillTitle(int c, int r, String text) throws RowsExceededException, WriteException {
        return fillTitle(c, r, text, true);
    }

    /**
     * 定义表格标题
     *
     * @throws RowsExceededException
     * @throws WriteException
     */
    public ExcelTools fillTitle(int c, int r, String text, boolean merger) throws RowsExceededException, WriteException {
        wcf_head1.setAlignment(Alignment.CENTRE);
        // Same cursor rule as headers: a first call with row 0 writes row 0, records it in tr for
        // the merge in write(), and moves the cursor to 1.
        r = r > 0 ? r : this.r;
        tr = r;
        label = new Label(c, r, text, wcf_head1);
        sheet.addCell(label);
        this.r = r > 0 ? r + 1 : this.r + 1;
        mergerTile = merger;
        return this;
    }

    public void toExcel(String headers, String keys, List<? extends Map<String, Object>> lm)
            throws RowsExceededException, WriteException {
        headers(headers).datas(lm, keys, Maps.newHashMap());
    }


    public void write() throws IOException, WriteException {
        try {
            // The merge reads header, so headers() must have run before write() whenever the title
            // is merged.
            if (mergerTile) {
                mergeCells(0, tr, header.length, tr);
            }

            if (null != wwb) {
                wwb.write();
                wwb.close();
            }
        } finally {
            IOUtils.closeQuietly(os);
        }
    }

    /**
     * 对应的字典字段转化
     */
    public static String revert(JsonNode json, String value) {
        JsonNode node = null;
        Iterator<JsonNode> ite = json.elements();
        while (ite.hasNext()) {
            node = ite.next();
            // Returns the name of the first element whose id equals Libs.toInt(value, -99),
            // otherwise the value unchanged; e.g. with elements {id 1, name A}, "1" gives A and
            // "7" gives "7".
            if (node.get("id").asInt() == Libs.toInt(value, -99)) {
                return node.get("name").asText();
            }
        }
        return value;
    }

    /**
     * 根据标题顺序转化数据
     */
    public static List<String> getValues(String[] title, Map<String, Object> map,
                                         Map<String, JsonNode> revert) {
        List<String> values = new ArrayList<String>();
        for (String t : title) {
            if (revert.containsKey(t)) {
                // A null value becomes an empty string before any renaming; keys not in revert use
                // toString as it is.
                values.add(map.get(t) != null ? revert(revert.get(t), map.get(t).toString()) : "");
            } else {
                values.add(map.get(t) != null ? map.get(t).toString() : "");
            }
        }
        return values;
    }


    public ExcelTools mergeCells(int lc, int lr, int rc, int rr) throws RowsExceededException, WriteException {
        // 合并标题行中标题列所覆盖的单元格，列宽取标题列数
        sheet.mergeCells(lc, lr, header.length - 1, rr);
        return this;
    }


    /**
     * Writes a one-row sample; 200.50 is a Double whose text "200.5" holds a dot, so it becomes a
     * numeric cell.
     */
    public static void main(String[] args) {
        File excelFile = new File("/tmp/test.xls");
        try {
            String headers = "收款人账号,收款人名称,交易金额,付款用途";
            String key = "bankNumber,accountName,ntTotalFee,remark";
            List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
            Map m1 = new HashMap();
            m1.put("bankNumber", "62000000000001");
            m1.put("accountName", "张三");
            m1.put("ntTotalFee", 200.50);
            m1.put("remark", "结算");
            data.add(m1);

            ExcelTools.getIns(excelFile).fillTitle(0, 0, "行内结算").headers(headers)
                    .datas(data, key, Maps.newHashMap()).write();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

    }
}
