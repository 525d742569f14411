/*
 * Builds a pipe-delimited, GBK-encoded text file of settlement payouts. export2 stores the fee
 * code, date and settlement number in fields, derives the file name, and calls export. export sums
 * every record's amount and merges records that share a bank card number. It then writes one
 * header line and one numbered line per distinct card. The fee code picks the line layout, and
 * because only export2 sets it, a direct call to export writes just the header line.
 */
package com.talvofen.export.pf;

import com.talvofen.core.config.ConfigManager;
import com.talvofen.domain.recon.TradeSettleCash;
import com.talvofen.export.interfaces.ICashExport;

import java.io.File;
import java.io.FileOutputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * 对公、对私文本导出
 *
 */
public class PFCashExport implements ICashExport {

    /**
     * Fixed project number, placed first in the header line and in the file name built by export2.
     */
    private final String projectNo = "79018001";
    //对公09900；对私11111
    private String feeCode;
    /**
     * date and settleNo, like feeCode, are set only by export2 and read later by export through
     * the instance, so export2 must run first.
     */
    private String date;
    private String settleNo;

    @Override
    public File export(String fileName, List<TradeSettleCash> cashes) {
        String dir = ConfigManager.getStr("assets.file.storage.bucket.temp", "temp");
        File file = new File(dir + File.separator + fileName);// 完整的文件路径
        // The total is summed over every input record before merging, so it equals the sum of the
        // merged lines; an empty list gives 0.00 and a file with only the header line.
        BigDecimal countFee = BigDecimal.ZERO;
        for (TradeSettleCash cash : cashes) {
            //总金额统计
            countFee = countFee.add(cash.getCashTotalFee());
        }
        // Records that share a bank card number collapse into the first one seen, and its amount
        // is updated in place on the caller's object. Example: A 10.00, B 5.00 and A 2.50 give two
        // lines, A 12.50 and B 5.00, with count 2 and total 17.50.
        List<TradeSettleCash> newCashes = new ArrayList<TradeSettleCash>();
        for (TradeSettleCash cash : cashes) {
            boolean flag = true;
            for (TradeSettleCash newCash : newCashes) {
                if (cash.getBankCardNo().equals(newCash.getBankCardNo())) {
                    newCash.setCashTotalFee(newCash.getCashTotalFee().add(cash.getCashTotalFee()));
                    flag = false;
                    break;
                }
            }
            if (flag) {
                newCashes.add(cash);
            }
        }
        // Header fields in order: project number, fixed description, fee code, date, literal 2,
        // settlement number, distinct card count and the total to two decimals, each followed by a
        // pipe.
        final String head = String.format("%s|%s|%s|%s|%s|%s|%s|%s|\r\n",
                projectNo,
                "待清算O2O支付业务（直联模式）款项",
                feeCode,
                date,
                String.valueOf(2),
                settleNo,
                String.valueOf(newCashes.size()),
                String.format("%.2f", countFee)
        );
        StringBuffer sb = new StringBuffer(head);
        //每个银行卡号生成一行文本
        for (int i = 0; i < newCashes.size(); i++) {
            TradeSettleCash settleCash = newCashes.get(i);
            // Card type codes are swapped: 1 becomes 0, 0 becomes 1, and any other value becomes
            // -1.
            int cardType = -1;
            if (settleCash.getCardType() == 1) {
                cardType = 0;
            } else if (settleCash.getCardType() == 0) {
                cardType = 1;
            }
            // Fee code 09900 writes the branch number and branch name, while 11111 writes a fixed
            // 01 and the bank name; both layouts end with six empty fields.
            if ("09900".equals(feeCode)) {
                sb.append(String.format("%s|%s|%s|%s|%s|%s|%s||||||\r\n",
                                getSerialNo(String.valueOf(i + 1)),
                                StringUtils.isNotBlank(settleCash.getBankBranchNo()) ? settleCash.getBankBranchNo() : "",
                                StringUtils.isNotBlank(settleCash.getBankBranchName()) ? settleCash.getBankBranchName() : "",
                                cardType,
                                StringUtils.isNotBlank(settleCash.getBankCardNo()) ? settleCash.getBankCardNo() : "",
                                StringUtils.isNotBlank(settleCash.getActName()) ? settleCash.getActName() : "",
                                String.format("%.2f", settleCash.getCashTotalFee())
                        )
                );
            } else if ("11111".equals(feeCode)) {
                sb.append(String.format("%s|%s|%s|%s|%s|%s|%s||||||\r\n",
                                getSerialNo(String.valueOf(i + 1)),
                                "01",
                                StringUtils.isNotBlank(settleCash.getBankName()) ? settleCash.getBankName() : "",
                                cardType,
                                StringUtils.isNotBlank(settleCash.getBankCardNo()) ? settleCash.getBankCardNo() : "",
                                StringUtils.isNotBlank(settleCash.getActName()) ? settleCash.getActName() : "",
                                String.format("%.2f", settleCash.getCashTotalFee())
                        )
                );
            }
        }
        // GBK encoding is used for the Chinese text; the stream is closed even when a write fails.
        try (FileOutputStream o = new FileOutputStream(file)) {
            o.write(sb.toString().getBytes("GBK"));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return file;
    }

    @Override
    public File export2(Object... args) {
        // Arguments come in this order: fee code, date, settlement number, then the record list.
        // The file name becomes KHDF_79018001_<fee>_<date>_<settleNo>_0.txt.
        this.feeCode = (String) args[0];
        this.date = (String) args[1];
        this.settleNo = (String) args[2];
        String fileName = String.format("KHDF_%s_%s_%s_%s_0.txt", projectNo, feeCode, date, settleNo);
        List<TradeSettleCash> list = (List<TradeSettleCash>) args[3];
        return export(fileName, list);
    }

    /**
     * Left-pads with zeros by recursion until the string is eight characters long, so the first
     * line gets serial 00000001.
     */
    private String getSerialNo(String no) {
        if (no.length() == 8)
            return no;
        return getSerialNo("0" + no);
    }
}
