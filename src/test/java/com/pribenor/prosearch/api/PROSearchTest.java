/*
 * Runs PROSearch against one NewsNode that is started before the first test and closed after the
 * last. Each test makes its own PROSearch, which finds the node through the port that NewsNode
 * set. Results are compared as sets of document ids, so the order of hits does not matter. Tests
 * that open a connection themselves close it at the end.
 */
package com.pribenor.prosearch.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.elasticsearch.action.search.SearchRequest;
import org.elasticsearch.index.query.BoolQueryBuilder;
import org.elasticsearch.search.SearchHit;
import org.elasticsearch.search.builder.SearchSourceBuilder;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class PROSearchTest {
	
	private static NewsNode node;
	
	@BeforeClass
	public static void startNode() throws Exception {
		node = new NewsNode();
	}
	
	@AfterClass
	public static void stopNode() throws Exception {
		node.close();
	}
	
	/**
	 * Reads the hits of the idx-th response in the last multi-search.
	 */
	private static SearchHit[] hits(PROSearch ps, int idx) {
		return ps.getMultiSearchResponse().getResponses()[idx].getResponse().getHits().getHits();
	}
	
	private static Set<String> docIds(SearchHit[] hits) {
		Set<String> ids = new HashSet<>();
		for(SearchHit hit : hits) {
			ids.add(hit.getId());
		}
		return ids;
	}
	
	private static Set<String> ids(String... ids) {
		return new HashSet<>(Arrays.asList(ids));
	}
	
	@Test
	public void searchMatchesTitleAndContent() {
		PROSearch ps = new PROSearch();
		assertTrue(ps.doSearch("rain", new String[]{"news"}));
		// Only documents 1, 2 and 6 contain the word "rain"; "Trains" in document 7 is a different
		// token.
		assertEquals(ids("1", "2", "6"), docIds(hits(ps, 0)));
		
		assertFalse(new PROSearch().doSearch("rain", new String[]{"nope"}));
	}
	
	@Test
	public void countsGiveTotalAndPage() {
		// an empty query matches every document
		PROSearch ps = new PROSearch();
		assertTrue(ps.doSearch("", new String[]{"news"}));
		assertEquals(NewsNode.NEWS.length, ps.getTotalHitsCount(0));
		assertEquals(NewsNode.NEWS.length, ps.getTotalHitsCount("news"));
		assertEquals(-1, ps.getTotalHitsCount("nope"));
		// All 12 documents match, but a page returns only 10 of them.
		assertEquals(10, ps.getHitsCount(0));
	}
	
	@Test
	public void fieldDataHighlightsOrFallsBack() {
		PROSearch ps = new PROSearch();
		assertTrue(ps.doSearch("harbour", new String[]{"news"}));
		SearchHit hit = hits(ps, 0)[0];
		// With highlighting the match is wrapped in <b>. Passing false returns the stored text,
		// and a missing field returns the default.
		assertEquals("The museum put its oldest maps of the <b>harbour</b> on show.", ps.getFieldData(hit, "CONTENT", ""));
		assertEquals("The museum put its oldest maps of the harbour on show.", ps.getFieldData(hit, "CONTENT", "", false));
		assertEquals("none", ps.getFieldData(hit, "AUTHOR", "none"));
	}
	
	@Test
	public void writePageLinksBundles() {
		PROSearch ps = new PROSearch();
		String inactive = "<a class=\"pre\" href=\"#none\" title=\"Previous Page\">&lt;&lt;</a>"
				+ "<a class=\"next\" href=\"#none\" title=\"Next Page\">&gt;&gt;</a>";
		assertEquals(inactive, ps.writePage(0, 0, 10, 5));
		
		// 95 hits at 10 per page make 10 pages, shown in bundles of 5. Page 5 starts at (5-1)*10 =
		// 40, and "next" jumps to 50, the start of page 6.
		String first = ps.writePage(0, 95, 10, 5);
		assertTrue(first.startsWith("<a class=\"pre\" href=\"#none\" title=\"Previous Page\">&lt;&lt;</a><strong>1</strong>"));
		assertTrue(first.contains("doPaging('40');\" title=\"Paging\"> 5 </a>"));
		assertTrue(first.endsWith("doPaging('50')\" title=\"Next Page\">&gt;&gt;</a>"));
		
		// Start 60 is page 7, which lies in bundle 6-10. "Previous" goes to 0, the start of bundle
		// 1-5, and page 10 starts at 90. No bundle follows page 10, so "next" is inactive.
		String later = ps.writePage(60, 95, 10, 5);
		assertTrue(later.startsWith("<a class=\"pre\" href=\"#none\" onClick=\"javascript:doPaging('0');\""));
		assertTrue(later.contains("> 6 </a><strong>7</strong>"));
		assertTrue(later.contains("doPaging('90');\" title=\"Paging\"> 10 </a>"));
		assertTrue(later.endsWith("<a class=\"next\" href=\"#none\" title=\"Next Page\">&gt;&gt;</a>"));
	}
	
	@Test
	public void settingsChangeTheNextSearch() {
		PROSearch ps = new PROSearch();
		assertEquals("TITLE/10,CONTENT/30", ps.getSearchField("news"));
		assertEquals("DOCID,TITLE,CONTENT,DATE,SOURCE", ps.getResultField("news"));
		assertEquals("뉴스", ps.getIndexViewName("news"));
		assertFalse(ps.setFieldValue("nope", ProSearchProperties.PAGE_INFO, "0,5"));
		
		// With dates sorted in ascending order, the documents run 1 to 12, so offset 10 with a
		// page size of 5 leaves only 11 and 12.
		assertTrue(ps.setFieldValue("news", ProSearchProperties.PAGE_INFO, "10,5"));
		assertTrue(ps.setFieldValue("news", ProSearchProperties.SORT_FIELD, "DATE/ASC"));
		assertTrue(ps.doSearch("", new String[]{"news"}));
		assertEquals(ids("11", "12"), docIds(hits(ps, 0)));
		
		// unparsable paging falls back to 0,10
		PROSearch bad = new PROSearch();
		bad.setFieldValue("news", ProSearchProperties.PAGE_INFO, "x,y");
		assertTrue(bad.doSearch("", new String[]{"news"}));
		assertEquals(10, bad.getHitsCount(0));
		
		// an empty search field builds no request
		PROSearch none = new PROSearch();
		none.setFieldValue("news", ProSearchProperties.SEARCH_FIELD, "");
		assertFalse(none.doSearch("rain", new String[]{"news"}));
	}
	
	@Test
	public void filteredSearchRequest() {
		PROSearch ps = new PROSearch();
		List<HashMap<String, Object>> matchList = new ArrayList<>();
		HashMap<String, Object> source = new HashMap<>();
		source.put("matchtype", "=");
		source.put("key", "SOURCE");
		source.put("value", "daily");
		matchList.add(source);
		HashMap<String, Object> date = new HashMap<>();
		date.put("matchtype", "gte");
		date.put("key", "DATE");
		date.put("value", "20240310");
		date.put("format", "yyyyMMdd");
		matchList.add(date);
		
		// SOURCE = daily gives 1, 4, 7 and 10. The condition DATE >= 20240310, read as yyyyMMdd,
		// removes 1 (dated the first of the month).
		SearchRequest request = ps.searchRequest("news", matchList);
		// The connection must be opened before search is called.
		assertTrue(ps.connection());
		assertEquals(ids("4", "7", "10"), docIds(ps.search(request).getHits().getHits()));
		ps.close();
	}
	
	@Test
	public void queryHelpersSelectDocuments() {
		PROSearch ps = new PROSearch();
		BoolQueryBuilder query = new BoolQueryBuilder()
				.must(ps.getTermQuery("SOURCE", "herald,,ledger", ","))
				.must(ps.getDateRange("DATE", "2024-03-10", "2024-03-20", "yyyy-MM-dd"))
				.must(ps.setSimpleQuery("TITLE,CONTENT/2", "library museum", 0));
		SearchRequest request = new SearchRequest("news").source(new SearchSourceBuilder()
				.query(query).highlighter(ps.getHighlightList("TITLE/50")));
		assertTrue(ps.connection());
		SearchHit[] hits = ps.search(request).getHits().getHits();
		assertEquals(ids("5", "8"), docIds(hits));
		// Either title may come first, so the pattern accepts both highlighted words.
		assertTrue(ps.getFieldData(hits[0], "TITLE", "").matches(".*<b>(Museum|library)</b>.*"));
		ps.close();
		
		// The expected value shows "title" replaced in place by itself, title.korean and
		// title.exact, while body is left unchanged.
		assertEquals("title,title.korean,title.exact,body", ps.searchFieldExtend("title,body", "title"));
	}
	
	@Test
	public void connectionChecksAndReconnects() throws Exception {
		PROSearch ps = new PROSearch();
		assertTrue(ps.isConnect("http://127.0.0.1:" + ProSearchProperties.ES_SEARCH_PORT));
		int closedPort;
		// Binding port 0 takes a free port, and closing the socket leaves nothing listening on it.
		try(ServerSocket socket = new ServerSocket(0)) {
			closedPort = socket.getLocalPort();
		}
		assertFalse(ps.isConnect("http://127.0.0.1:" + closedPort));
		
		assertTrue(ps.doSearch("rain", new String[]{"news"}));
		ps.close();
		// close drops the client, yet the next doSearch still succeeds.
		assertNull(ps.client);
		assertTrue(ps.doSearch("market", new String[]{"news"}));
		// The second search's results are read from response slot 1, not 0. Documents 3 and 12
		// contain "market".
		assertEquals(ids("3", "12"), docIds(hits(ps, 1)));
		ps.close();
	}
	
	@Test
	public void debugLinesOnlyInDebugMode() {
		PROSearch debug = new PROSearch(true);
		assertTrue(debug.doSearch("rain", new String[]{"news"}));
		assertTrue(debug.printDebug().contains("[DEBUG] Index : news / idx : 0<br>"));
		
		PROSearch quiet = new PROSearch();
		assertTrue(quiet.doSearch("rain", new String[]{"news"}));
		assertEquals("", quiet.printDebug());
	}

}
