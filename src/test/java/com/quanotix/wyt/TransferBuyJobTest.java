/*
 * Buys creditor-rights transfer 1 as test01. It opens TransferInfo3Activity with id "1" and
 * max_price "19500", follows the bid button to AuctionActivity, and places bids. The successful
 * purchase is then checked in the store (transfer status, balance, a funds row, a new invest) and
 * on the funds-detail, property and auction-record screens. refusedBids checks four refused bids
 * and that the transfer stays at status 1.
 */
package com.quanotix.wyt;

import static com.quanotix.Backend.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.quanotix.Backend;
import com.quanotix.activitya.AuctionActivity;
import com.quanotix.activitya.AuctionRecordActivity;
import com.quanotix.pulltorefresh.PullToRefreshListView;

/** Buy a creditor-rights transfer (TransferInfo3 → Auction, AuctionRecord). */
@RunWith(RobolectricTestRunner.class)
public class TransferBuyJobTest {
	@Before
	public void setUp() throws Exception {
		Backend.start();
		Backend.login("test01", "123456");
	}

	@After
	public void tearDown() {
		Backend.stop();
	}

	/**
	 * Looks up a store row in table t by its id.
	 */
	static Map<String, Object> row(String t, Object id) {
		return Backend.server.store.find(t, "id", id);
	}

	/**
	 * The intent both tests use to open transfer 1's detail screen.
	 */
	static Intent open() {
		return new Intent().putExtra("id", "1").putExtra("max_price", "19500");
	}

	/**
	 * Waits until the bid button is enabled and the title has loaded before tapping, then waits
	 * for the seller name on the bid screen.
	 */
	AuctionActivity auction() {
		TransferInfo3Activity info = Robolectric.buildActivity(TransferInfo3Activity.class, open()).setup().get();
		assertTrue(Backend.waitFor(() -> info.findViewById(R.id.bid_button).isEnabled() && text(info, R.id.transfer_info_title).length() > 0));
		assertTrue(text(info, R.id.transfer_info_title).contains("房屋出租经营借款债权转让"));
		info.findViewById(R.id.bid_button).performClick();
		AuctionActivity a = Backend.next(info);
		assertTrue(Backend.waitFor(() -> text(a, R.id.transfer_name).length() > 0));
		return a;
	}

	/**
	 * Fills the price and trade password and submits; it does not wait for the outcome.
	 */
	void bid(AuctionActivity a, String amount, String pwd) {
		((EditText) a.findViewById(R.id.transfer_amount)).setText(amount);
		((EditText) a.findViewById(R.id.transfer_pwd)).setText(pwd);
		a.findViewById(R.id.auction_bt).performClick();
	}

	@Test
	public void buyTransferWithTradePassword() {
		AuctionActivity a = auction();
		assertEquals("licai04", text(a, R.id.transfer_name));
		assertEquals(View.GONE, a.findViewById(R.id.transfer_pwd_setting_mc).getVisibility());
		// Accepts the price either with or without a thousands separator.
		assertTrue(text(a, R.id.transfer_auction_price).contains("19,500") || text(a, R.id.transfer_auction_price).contains("19500"));
		bid(a, "19600", "123456");
		// A successful bid shows a dialog, not a toast.
		assertTrue(Backend.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
		// The status is read as a Number and rounded, so 2 and 2.0 both pass; a transfer not yet
		// sold stays at 1.
		assertEquals(2L, Math.round(((Number) row("transfers", 1).get("status")).doubleValue()));
		// Expects a 50000 balance less the 19600 bid, which is 30400, within 0.001.
		assertEquals(50000 - 19600, ((Number) row("users", 1).get("availableBalance")).doubleValue(), 0.001);
		// The funds row named 购买债权 for user 1 supplies the record id for the detail screen.
		Object paid = Backend.server.store.where("funds", "user_id", 1).stream().filter(f -> "购买债权".equals(f.get("name"))).findFirst().get().get("id");
		Funds3DetailsActivity d = Robolectric.buildActivity(Funds3DetailsActivity.class, new Intent().putExtra("recordId", String.valueOf(paid))).setup().get();
		assertTrue(Backend.waitFor(() -> text(d, R.id.funds_text1_1).startsWith("受让债权")));
		// Comparing through String.valueOf matches transfers_id whether it is stored as a number
		// or as a string.
		assertTrue(Backend.server.store.where("invests", "user_id", 1).stream().anyMatch(i -> "1".equals(String.valueOf(i.get("transfers_id")))));
		PropertyActivity p = Robolectric.buildActivity(PropertyActivity.class).setup().get();
		ListView pl = ((PullToRefreshListView) p.findViewById(R.id.property_refresh)).getRefreshableView();
		assertTrue(Backend.waitFor(() -> pl.getAdapter().getCount() > 0));
		assertTrue(Backend.row(pl, 0).contains("0/1649.97"));
		assertEquals("2,728.07", text(p, R.id.property_text4));
		// Reopens the transfer, whose bid record list must now hold exactly one entry naming
		// test01.
		TransferInfo3Activity info = Robolectric.buildActivity(TransferInfo3Activity.class, open()).setup().get();
		Backend.waitFor(() -> text(info, R.id.transfer_info_title).length() > 0);
		info.findViewById(R.id.transfer_records_bill).performClick();
		AuctionRecordActivity rec = Backend.next(info);
		ListView lv = rec.mListView;
		assertTrue(Backend.waitFor(() -> lv.getAdapter().getCount() == 1));
		assertTrue(Backend.texts(rec.mpull).contains("test01"));
	}

	@Test
	public void refusedBids() {
		AuctionActivity a = auction();
		// An empty price is refused without waiting. Spaces are stripped from the toast before
		// comparing.
		bid(a, "", "123456");
		assertEquals("竞拍价格不能为空", ShadowToast.getTextOfLatestToast().replace(" ", ""));
		bid(a, "19600", "654321");
		assertTrue(Backend.waitFor(() -> "交易密码错误".equals(ShadowToast.getTextOfLatestToast())));
		// The later bids are refused in turn for a wrong password, a price below the floor, and a
		// price above the 50000 balance.
		bid(a, "100", "123456");
		assertTrue(Backend.waitFor(() -> ShadowToast.getTextOfLatestToast().startsWith("竞拍价不能低于转让底价")));
		bid(a, "60000", "123456");
		assertTrue(Backend.waitFor(() -> "可用余额不足".equals(ShadowToast.getTextOfLatestToast())));
		// After all four refusals the transfer must still be at status 1.
		assertEquals(1L, Math.round(((Number) row("transfers", 1).get("status")).doubleValue()));
	}
}
