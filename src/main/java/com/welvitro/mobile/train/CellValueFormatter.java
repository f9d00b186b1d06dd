/*
 * Formats a table cell as text. getLabelWithSuffix reads the named column from a Row, renders a
 * Calendar value as day/month/year, passes any other value through String.valueOf and gives an
 * empty string for null; plain getLabel always yields "<Error>".
 */
package com.welvitro.mobile.train;

import java.util.Calendar;

class CellValueFormatter extends ItemList2
{
	CellValueFormatter(ScriptedScreen iOptions)
	{
		state = iOptions;
	}

	public String getLabel(Object rawRow, int rowId, int pResultSet)
	{
		return "<Error>";
	}

	public String getLabelWithSuffix(Object rawRow, int rowId, int pResultSet, String columnName)
	{
		Row row = (Row) rawRow;
		Object obj = row.getValue(columnName);
		if (obj != null && obj instanceof Calendar)
		{
			Calendar cal = (Calendar) obj;
			// Calendar fields 5, 2 and 1 are the day of month, the zero-based month (hence the +
			// 1) and the year.
			obj
					= (new StringBuffer())
							.append("")
							.append(cal.get(5))
							.append("/")
							.append(cal.get(2) + 1)
							.append("/")
							.append(cal.get(1))
							.toString();
		}
		return (new StringBuffer()).append("")
				.append(obj != null ? String.valueOf(obj) : "").toString();
	}

	private final ScriptedScreen state;
}
