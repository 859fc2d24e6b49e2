/*
 * Parses a practice schedule from an XML node into a list of PracticeSchedule entries plus an
 * optional message stored under Unavailable. Each Item under Items supplies up to four Name
 * values, a StartDate, an optional EndDate and a SubVenue. PracticeSchedule turns the date strings
 * into UTC Date values and keeps a settable filter flag. searchPlayer does a case-insensitive
 * substring match across the four names.
 */
package com.belravel.nba.mobile.data;

import com.belravel.common.android.xml.Node;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class PracticeScheduleData
{
	private List<PracticeSchedule> mPracticeScheduleList;
	private String mUnavailable;


	public PracticeScheduleData(Node node)
	{
		mPracticeScheduleList = new ArrayList<PracticeSchedule>();

		Node rootNode = node.getChildWithName("Items");

		for (Node item : rootNode.getChildrenWithName("Item"))
		{
			String nameOne = null;
			String nameTwo = null;
			String nameThree = null;
			String nameFour = null;
			String startDate = null;
			String endDate = null;
			String subvenue = null;

			List<Node> names = item.getChildrenWithName("Name");
			// Zero names leaves every name null, and one name fills only nameOne.
			if (names.size() < 2)
			{
				nameOne = names.isEmpty() ? null : names.get(0).text;
			}
			else if (names.size() == 2)
			{
				nameOne = names.get(0).text;
				nameTwo = names.get(1).text;
			}
			else if (names.size() == 3)
			{
				nameOne = names.get(0).text;
				nameTwo = names.get(1).text;
				nameThree = names.get(2).text;
			}
			else
			{
				nameOne = names.get(0).text;
				nameTwo = names.get(1).text;
				nameThree = names.get(2).text;
				nameFour = names.get(3).text;
			}

			// StartDate and SubVenue are read without a presence check, while EndDate is read only
			// when present and otherwise stays null.
			startDate = item.getTextForChild("StartDate");

			if (item.hasChildWithName("EndDate"))
			{
				endDate = item.getTextForChild("EndDate");
			}

			subvenue = item.getTextForChild("SubVenue");

			mPracticeScheduleList.add(new PracticeSchedule(nameOne, nameTwo, nameThree, nameFour, startDate, endDate, subvenue));
		}

		if (node.hasChildWithName("Unavailable"))
		{
			// mUnavailable stays null when the node has no Unavailable child.
			mUnavailable = node.getTextForChild("Unavailable");
		}

	}


	public List<PracticeSchedule> getPracticeScheduleList()
	{
		return mPracticeScheduleList;
	}

	public String getUnavailable()
	{
		return mUnavailable;
	}


	public static class PracticeSchedule
	{
		/**
		 * Single-letter fields accept numbers both with and without leading zeros. The quoted 'Z'
		 * is matched as a literal character, so the zone is not taken from the text.
		 */
		private static final String DATE_TIME_FORMAT = "y-M-d'T'H:m:s'Z'";

		private String mNameOne;
		private String mNameTwo;
		private String mNameThree;
		private String mNameFour;
		private Date mStartDate;
		private Date mEndDate;
		private String mSubVenue;
		/**
		 * Defaults to false; only setFilterData changes it.
		 */
		private boolean mFilterData;

		public PracticeSchedule(String nameOne, String nameTwo, String nameThree, String nameFour, String startDate, String endDate, String subVenue)
		{
			mNameOne = nameOne;
			mNameTwo = nameTwo;
			mNameThree = nameThree;
			mNameFour = nameFour;

			SimpleDateFormat formatter = new SimpleDateFormat(DATE_TIME_FORMAT, Locale.getDefault());
			// Because 'Z' is a literal, the zone is set explicitly to UTC so that the parsed times
			// are read as UTC.
			formatter.setTimeZone(TimeZone.getTimeZone("UTC"));

			if (startDate != null)
			{
				try
				{
					// A string that fails to parse leaves mStartDate null instead of throwing. The
					// same holds for mEndDate below.
					mStartDate = formatter.parse(startDate);
				}
				catch (ParseException ex) { }
			}

			if (endDate != null)
			{
				try
				{
					mEndDate = formatter.parse(endDate);
				}
				catch (ParseException ex) { }
			}

			mSubVenue = subVenue;
		}


		public String getNameOne()
		{
			return mNameOne;
		}

		public String getNameTwo()
		{
			return mNameTwo;
		}

		public String getNameThree()
		{
			return mNameThree;
		}

		public String getNameFour()
		{
			return mNameFour;
		}

		public Date getStartDate()
		{
			return mStartDate;
		}

		public Date getEndDate()
		{
			return mEndDate;
		}

		public String getSubVenue()
		{
			return mSubVenue;
		}

		public boolean isFilterData()
		{
			return mFilterData;
		}

		public void setFilterData(boolean filterData)
		{
			mFilterData = filterData;
		}

		/**
		 * Returns true if any non-null name contains filter, ignoring case, with each name checked
		 * on its own. The filter must be non-null, since toLowerCase is called on it. An empty
		 * filter matches any entry that has at least one non-null name.
		 */
		public boolean searchPlayer(String filter)
		{
			boolean nameContainsFilter = false;

			if (this.getNameOne() != null && this.getNameOne().toLowerCase().contains(filter.toLowerCase()))
			{
				nameContainsFilter = true;
			}

			if (this.getNameTwo() != null && this.getNameTwo().toLowerCase().contains(filter.toLowerCase()))
			{
				nameContainsFilter = true;
			}

			if (this.getNameThree() != null && this.getNameThree().toLowerCase().contains(filter.toLowerCase()))
			{
				nameContainsFilter = true;
			}

			if (this.getNameFour() != null && this.getNameFour().toLowerCase().contains(filter.toLowerCase()))
			{
				nameContainsFilter = true;
			}

			return nameContainsFilter;
		}
	}
}
