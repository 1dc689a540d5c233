/*
 * Calls ReportLogic.searchReappearancePrediction directly with a parameter bean built by search().
 * setUp sets praise limits of 45 days on technic 901 and 30 on 902, and gives customer 1 a PC mail
 * address and an address. The tests vary the type (0 coming, 1 drop candidates, 2 returning), the
 * cycle base (0 praise limit, 1 visit interval) and the category, then read the keys of each
 * result HashMap.
 */
package com.velrafen.sosia.pos.hair.report;

import static com.velrafen.sosia.pos.TestSupport.*;
import static org.junit.Assert.*;

import com.velrafen.sosia.pos.hair.report.logic.ReportLogic;
import com.velrafen.sosia.pos.master.customer.MstCustomer;
import com.velrafen.sosia.pos.report.bean.ReportParameterBean;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.HashMap;
import org.junit.Before;
import org.junit.Test;

/**
 * 動向分析's search (ReportLogic.searchReappearancePrediction) as ReappearancePredictionPanel calls it: the cycle bases,
 * customer categories and the three customer types.
 * Customer 1 last came 2024-04-10 (cut, 45 days), customer 2 on 2024-05-15 (color, 30 days).
 */
public class ReappearancePredictionLogicTest
{
	@Before
	public void setUp() throws Exception
	{
		ReportFixture.load();
		exec("update mst_technic set praise_time = true, praise_time_limit = 45 where technic_id = 901",
			"update mst_technic set praise_time = true, praise_time_limit = 30 where technic_id = 902",
			"update mst_customer set pc_mail_address = 'a@example.com', address1 = '東京都' where customer_id = 1");
	}

	/**
	 * Months are taken 1-based and converted for GregorianCalendar. The end time of 23:59:59 keeps
	 * the last day inside the period, and the calculation window runs from the target start to
	 * now.
	 */
	private ArrayList<HashMap> search(int type, int cycle, int category, int m1, int d1, int m2, int d2)
	{
		ReportParameterBean bean = new ReportParameterBean();
		bean.setShopIDList("1");
		bean.setTargetStartDateObj(new GregorianCalendar(2024, m1 - 1, d1).getTime());
		bean.setTargetEndDateObj(new GregorianCalendar(2024, m2 - 1, d2, 23, 59, 59).getTime());
		bean.setCalculationStartDateObj(bean.getTargetStartDateObj());
		bean.setCalculationEndDateObj(new java.util.Date());
		return new ReportLogic().searchReappearancePrediction(bean, type, cycle, category);
	}

	@Test
	public void comingCustomersByPraiseLimit()
	{
		// April 10 + 45 days is May 25, inside May. Customer 2's May 15 + 30 days is June 14, so
		// only customer 1 is listed.
		ArrayList<HashMap> rows = search(0, 0, 0, 5, 1, 5, 31);
		assertEquals(1, rows.size());
		HashMap r = rows.get(0);
		assertEquals("1", r.get("customer_no"));
		assertEquals("田中　一郎", r.get("customer_name"));
		assertEquals("山田　花子", r.get("staff_name"));
		assertEquals("2024-04-10", r.get("last_visit_date").toString());
		assertEquals("2024-05-25", r.get("next_visit_date").toString());
		assertEquals(45, r.get("coming_cycle"));
		assertEquals(2, r.get("visit_count"));
		assertEquals(11000L, r.get("last_sales_value"));
		assertEquals(true, r.get("is_charge"));
		assertEquals(true, r.get("mailaddress_enable"));
		assertEquals("東京都", ((MstCustomer)r.get("mc")).getFullAddress());
		// free customers only: none
		assertTrue(search(0, 0, 2, 5, 1, 5, 31).isEmpty());
	}

	@Test
	public void comingCustomersByVisitCycle()
	{
		ArrayList<HashMap> rows = search(0, 1, 0, 5, 1, 5, 31);
		assertEquals(1, rows.size());
		// 36 days between the two visits (the deleted slip between them does not count)
		assertEquals(36, rows.get(0).get("coming_cycle"));
		// March 5 to April 10 is 31 + 5 = 36 days, and April 10 + 36 days is May 16.
		assertEquals("2024-05-16", rows.get(0).get("next_visit_date").toString());
	}

	@Test
	public void dropCandidatesAreOverdue()
	{
		// May–June contains both due dates, May 25 and June 14, and the rows come back in that
		// order.
		ArrayList<HashMap> rows = search(1, 0, 0, 5, 1, 6, 30);
		assertEquals(2, rows.size());
		assertEquals("1", rows.get(0).get("customer_no"));
		assertEquals("2", rows.get(1).get("customer_no"));
		assertEquals(false, rows.get(1).get("is_charge"));
	}

	@Test
	public void returningCustomersCountFromTheVisitBeforeThePeriod()
	{
		// The returning search reports the visit before April, the March 5 first visit, with
		// visit_count 1.
		ArrayList<HashMap> rows = search(2, 0, 0, 4, 1, 4, 30);
		assertEquals(2, rows.size());
		assertEquals("2024-03-05", rows.get(0).get("last_visit_date").toString());
		assertEquals(1, rows.get(0).get("visit_count"));
		// new customers only: both were first visits
		assertEquals(2, search(2, 0, 3, 4, 1, 4, 30).size());
		// a period whose predicted dates nobody reaches
		assertTrue(search(2, 0, 0, 4, 20, 4, 30).isEmpty());
	}
}
