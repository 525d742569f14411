/*
 * Builds a settlement spreadsheet from a list of cash settlement records. It sums every non-null
 * cash amount, appends a total row to the same list, and converts the records to maps through a
 * JSON round trip. It then fills two columns on each data row and hands the maps to
 * DownloadFile.toExcel. With an empty list nothing is written, but the File is still returned.
 */
package com.talvofen.export.check;

import com.talvofen.core.config.ConfigManager;
import com.talvofen.domain.recon.TradeSettleCash;
import com.talvofen.export.trade.MchSubnameExport;
import com.talvofen.supports.lib.Json;

import java.io.File;
import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

public class CheckTradeCashExport {

	@SuppressWarnings("unchecked")
	public static  File export(List<TradeSettleCash> cashs) {
		String dir = ConfigManager.getStr("assets.file.storage.bucket.temp", "temp");
		File excelFile = new File(dir + File.separator + MchSubnameExport.getFileName("-微信支付结算") + ".xls");
		try {
			String headers = "商户名称,商户号,银行名称,银行行号,银行行别,账户类型,结算人名称,结算人账号,出款金额";
			// Keys line up with the headers by position; _bankSubType gets its value per row in
			// the loop below.
			String key = "merchantName,specNo,bankName,bankBranchNo,_bankSubType,actType,actName,bankCardNo,cashTotalFee";
			BigDecimal cashTotalFeeCount = BigDecimal.ZERO;
			for (TradeSettleCash settleCash : cashs) {
				if (settleCash.getCashTotalFee() != null) {
					cashTotalFeeCount = cashTotalFeeCount.add(settleCash.getCashTotalFee());
				}

			}
			if (null != cashs && cashs.size() > 0) {
				TradeSettleCash count = new TradeSettleCash();
				count.setBankCardNo("合计:");
				count.setCashTotalFee(cashTotalFeeCount);
				// The total row is added to the caller's own list and carries only the label and
				// the sum, so its other columns come out blank.
				cashs.add(count);
				List<Map<String, Object>> excelData = Json.fromJson(Json.toJson(cashs), List.class);

				for (int i = 0; i < excelData.size(); i++) {
					// the last row is the total row and is left unchanged
					if (i != excelData.size() - 1) {
						
						Map<String, Object> map = excelData.get(i);
						
						map.put("_bankSubType", "00");
						
						// A null actType takes the else branch, so only the exact string "0" gets
						// the first label.
						if (null != map.get("actType") && map.get("actType").equals("0")) {
							map.put("actType", "个人");
						} else {
							map.put("actType", "企业");
						}
					}
					
					
				}
				DownloadFile.toExcel(headers, key, excelData, excelFile);
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}

		return excelFile;
	}

}
