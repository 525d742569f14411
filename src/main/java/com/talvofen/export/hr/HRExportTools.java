/*
 * Writes a multi-sheet Excel workbook with the jxl library, one sheet per page index, using the
 * row cursor, header array and cell formats it inherits from ExcelTools. A caller builds it with
 * the output file and sheet count, then calls setPage. Next comes fillTitle, which creates that
 * page's sheet and title. After that, headers writes the column row, and datas or addCell write
 * the body rows. The shared row counter r moves down after each row, so the pieces stack from top
 * to bottom, and calling fillTitle for another page resets it for the new sheet. write must come
 * last: it flushes the workbook and closes the file stream opened in the constructor.
 */
package com.talvofen.export.hr;

import com.fasterxml.jackson.databind.JsonNode;
import com.talvofen.commons.Libs;
import com.talvofen.export.dy.ExcelTools;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import jxl.Workbook;
import jxl.format.Alignment;
import jxl.write.Label;
import jxl.write.NumberFormat;
import jxl.write.WritableCellFormat;
import jxl.write.WritableSheet;
import jxl.write.WriteException;
import jxl.write.biff.RowsExceededException;

import org.apache.commons.io.IOUtils;

public class HRExportTools extends ExcelTools {

    /**
     * One slot per sheet, sized by sheetNum; a slot stays null until fillTitle runs for that page,
     * so headers, datas, addCell and mergeCells need fillTitle first on the same page.
     */
    private WritableSheet[] sheets;
    /**
     * Index into sheets and the sheet position given to createSheet; it must be set through
     * setPage before fillTitle and lie between 0 and sheetNum − 1.
     */
    private Integer page;

    public void setPage(Integer page){
        this.page = page;
    }

    public HRExportTools(File f, int sheetNum){
        try {
            // The stream stays open until write() closes it, so write() must always be called or
            // the file is left incomplete.
            os = new FileOutputStream(f.getPath());
            wwb = Workbook.createWorkbook(os);
            sheets = new WritableSheet[sheetNum];
            wcf_head1.setAlignment(Alignment.CENTRE);
        } catch (FileNotFoundException e) {
            throw new RuntimeException("文件未找到！", e);
        } catch (IOException e) {
            throw new RuntimeException("文件读取错误！", e);
        } catch (WriteException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取实例
     *
     * @param f       输出文件
     * @return
     */
    public static HRExportTools getIns(File f, int sheetNum) {
        return new HRExportTools(f, sheetNum);
    }

    /**
     * 添加标题
     *
     * @param text 标题内容
     * @return
     * @throws WriteException
     */
    @Override
    public ExcelTools fillTitle(int c, int r, String text, boolean merger) throws WriteException {
        sheets[page] = wwb.createSheet(text, page);
        // The row cursor is reset so each new sheet starts at its own top. With r = 0 the title
        // goes on row 0 and the cursor ends at 1; with r = 3 the title goes on row 3 and the
        // cursor ends at 4, so the next row is always one below the title.
        this.r = 0;
        r = r > 0 ? r : this.r;
        // tr keeps the title row so that headers can merge it later when merger is true.
        tr = r;
        label = new Label(c, r, text, wcf_head1);
        sheets[page].addCell(label);
        this.r = r > 0 ? r + 1 : ++this.r;
        mergerTile = merger;
        return this;
    }

    /**
     * 添加标头
     *
     * @param headers 标头内容，多个以逗号（,）隔开
     * @return
     * @throws WriteException
     */
    @Override
    public ExcelTools headers(String headers, int r) throws WriteException {
        header = headers.split(",");
        if (mergerTile) {
            // header.length is passed as the right column, but mergeCells ends the merge at
            // header.length − 1, so the title spans exactly the header columns.
            this.mergeCells(0, tr, header.length, tr);
        }
        r = r > 0 ? r : this.r;
        for (int i = 0; i < header.length; i++) {
            label = new Label(i, r, header[i], wcf_head1);
            sheets[page].addCell(label);
            // Width is five units per header character, so a 4-character header gives a column
            // width of 20.
            int initWidth = label.getContents().length();
            sheets[page].setColumnView(i, initWidth * 5);
        }
        this.r = r > 0 ? r + 1 : ++this.r;
        return this;
    }

    /**
     * 填充数据
     *
     * @param datas    结果集数据
     * @param parseKey 参与取值的key，多个以逗号（,）隔开
     * @param revert   后台需要翻译的参数
     * @return
     * @throws WriteException
     */
    @Override
    public ExcelTools datas(List<? extends Map<String, Object>> datas, String parseKey, Map<String, JsonNode> revert) throws WriteException {
        // Rows start at the cursor left by headers, and each record takes one row. Only the first
        // header.length values of a record are written, so getValues must return at least that
        // many.
        this.withKey(parseKey);
        this.datas = datas;
        NumberFormat nf = new NumberFormat("#.00"); // 保留两位小数点
        WritableCellFormat wcf = new WritableCellFormat(nf);
        // 写入Exel工作表
        for (int j = 0; j < datas.size(); j++) {
            List<String> ls = this.getValues(this.keys, datas.get(j), revert);
            for (int i = 0; i < header.length; i++) {
                String content = ls.get(i);
                // Exponent values such as 1.5E3 are expanded through BigDecimal and written as the
                // text 1500.00; if parsing fails the raw string is kept. indexOf > 0 rules out a
                // leading E.
                if (content.contains(".") && content.indexOf("E") > 0) {
                    try {
                        BigDecimal bc = new BigDecimal(content);
                        label = new Label(i, r, String.format("%.2f", bc));
                        sheets[page].addCell(label);
                    } catch (Exception e) {
                        label = new Label(i, r, content);
                        sheets[page].addCell(label);
                    }
                } else if (!content.contains(".") || Libs.toDouble(content, Math.PI) == Math.PI) {
                    label = new Label(i, r, content);
                    sheets[page].addCell(label);
                } else {
                    sheets[page].addCell(new jxl.write.Number(i, r, Double.valueOf(content), wcf));
                }
            }
            ++r;
        }
        return this;
    }

    /**
     * 添加新的单元格
     *
     * @param args
     * @return
     * @throws WriteException
     */
    @Override
    public ExcelTools addCell(String... args) throws WriteException {
        // Uses the same dot rule as datas but without the exponent branch: the args fill columns 0
        // onward on the current row, then the cursor moves down one.
        NumberFormat nf = new NumberFormat("#.00"); // 保留两位小数点
        WritableCellFormat wcf = new WritableCellFormat(nf);
        for (int i = 0; i < args.length; i++) {
            if (!args[i].contains(".") || Libs.toDouble(args[i], Math.PI) == Math.PI) {
                sheets[page].addCell(new Label(i, r, args[i]));
            } else {
                sheets[page].addCell(new jxl.write.Number(i, r, Double.valueOf(args[i]), wcf));
            }
        }
        ++r;
        return this;
    }

    /**
     * 根据行列将单元格合并（合并多个）
     *
     * @param lc 左上列坐标
     * @param lr 左上行坐标
     * @param rc 右下列坐标
     * @param rr 右下行坐标
     * @return
     * @throws RowsExceededException
     * @throws WriteException
     */
    @Override
    public ExcelTools mergeCells(int lc, int lr, int rc, int rr)
            throws RowsExceededException, WriteException {
        // 合并标题行的标题区域，列宽取标题列数
        sheets[page].mergeCells(lc, lr, header.length - 1, rr);
        return this;
    }

    /**
     * 最后写入（必须执行）
     *
     * @throws IOException
     * @throws WriteException
     */
    @Override
    public void write() throws IOException, WriteException {
        // The workbook does not close the file stream opened in the constructor, so it is closed
        // here.
        try {
            if (null != wwb) {
                // The workbook must be written before close; the finally block closes the stream
                // even when write or close throws.
                wwb.write();
                wwb.close();
            }
        } finally {
            IOUtils.closeQuietly(os);
        }
    }

}
