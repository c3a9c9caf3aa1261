package com.pribenor.prosearch.api;

import org.elasticsearch.search.SearchHit;

/**
 * Searches the sample news for the word given on the command line. The server's part is the
 * in-process node that NewsNode starts; the rest is what a caller of PROSearch writes.
 */
public class NewsSearchExample {
	
	public static void main(String[] args) throws Exception {
		NewsNode node = new NewsNode();
		PROSearch ps = new PROSearch();
		try {
			String query = args.length > 0 ? args[0] : "";
			if(!ps.doSearch(query, new String[]{"news"})) {
				System.out.println("search failed");
				return;
			}
			long total = ps.getTotalHitsCount("news");
			System.out.println("total: " + total);
			for(SearchHit hit : ps.getMultiSearchResponse().getResponses()[0].getResponse().getHits().getHits()) {
				System.out.println(ps.getFieldData(hit, "TITLE", "") + " - " + ps.getFieldData(hit, "CONTENT", ""));
			}
			System.out.println(ps.writePage(0, (int) total, 10, 5));
		}finally {
			ps.close();
			node.close();
		}
	}

}
