/*
 * Brings up the search node for the tests in a fixed order: start it, read the HTTP port it
 * actually bound, create the index with explicit DATE and SOURCE mappings, index each NEWS row
 * under its DOCID, then refresh. Each request ends in get(), so the constructor returns only once
 * every step has finished and the data can be searched.
 */
package com.pribenor.prosearch.api;

import java.nio.file.Files;
import java.util.Collections;

import org.elasticsearch.common.settings.Settings;
import org.elasticsearch.http.HttpServerTransport;
import org.elasticsearch.node.InternalSettingsPreparer;
import org.elasticsearch.node.Node;
import org.elasticsearch.transport.Netty4Plugin;

/**
 * A real Elasticsearch 6.8 node started in-process on 127.0.0.1, holding the sample news
 * documents in index "news", type "doc". It points ProSearchProperties.ES_SEARCH_PORT at its
 * HTTP port.
 */
public class NewsNode extends Node {
	
	// DOCID|TITLE|CONTENT|DATE|SOURCE
	static final String[] NEWS = {
			"1|Heavy rain floods the old town|Rain fell all night and the river rose over the old bridge.|2024-03-01|daily",
			"2|Rain returns to the coast|Forecasters expect more rain on the coast this weekend.|2024-03-05|herald",
			"3|Markets close higher|Stocks rose as the market welcomed lower interest rates.|2024-03-07|ledger",
			"4|Election campaign begins|The election campaign opened with debates in the capital.|2024-03-10|daily",
			"5|New library opens|The city library opened a reading room for children.|2024-03-12|herald",
			"6|Farmers welcome the rain|After a dry winter the farmers were glad of the spring rain.|2024-03-15|ledger",
			"7|Train strike ends|Trains run again after the strike ended on Monday.|2024-03-18|daily",
			"8|Museum shows old maps|The museum put its oldest maps of the harbour on show.|2024-03-20|herald",
			"9|Football club wins cup|The club won the cup final after extra time.|2024-03-22|ledger",
			"10|Bridge repairs start|Work to repair the old bridge starts next week.|2024-03-25|daily",
			"11|Snow closes mountain roads|Snow closed two mountain roads and the pass.|2024-03-28|herald",
			"12|Market hall reopens|The covered market hall reopened with forty stalls.|2024-04-01|ledger",
	};
	
	public NewsNode() throws Exception {
		// A new temporary path.home keeps each node's data apart. The port range lets the node
		// bind the first free port from 9250 to 9350, and turning off the disk threshold lets the
		// shards be allocated even when the disk is nearly full.
		super(InternalSettingsPreparer.prepareEnvironment(Settings.builder()
				.put("cluster.name", "prosearch-test")
				.put("path.home", Files.createTempDirectory("prosearch-es").toString())
				.put("discovery.type", "single-node")
				.put("network.host", "127.0.0.1")
				.put("http.port", "9250-9350")
				.put("cluster.routing.allocation.disk.threshold_enabled", false)
				.build(), null), Collections.singletonList(Netty4Plugin.class), true);
		// The node must be started first, because it has no bound HTTP address to read until then.
		start();
		// The published port is the one chosen from the range, so searches made later reach this
		// node.
		ProSearchProperties.ES_SEARCH_PORT = injector().getInstance(HttpServerTransport.class)
				.boundAddress().publishAddress().getPort();
		// DATE is mapped as a date so that range filters compare dates, and SOURCE as a keyword so
		// that a term such as "daily" matches the whole value exactly.
		client().admin().indices().prepareCreate("news")
				.addMapping("doc", "DATE", "type=date", "SOURCE", "type=keyword").get();
		for(String news : NEWS) {
			// The pipe is escaped because split takes a regex; each row yields exactly five
			// fields.
			String[] field = news.split("\\|");
			// The document id equals DOCID, which lets tests compare hit ids against the first
			// column.
			client().prepareIndex("news", "doc", field[0])
					.setSource("DOCID", field[0], "TITLE", field[1], "CONTENT", field[2], "DATE", field[3], "SOURCE", field[4])
					.get();
		}
		// Without the refresh, a search run right after construction could miss documents that
		// were just indexed.
		client().admin().indices().prepareRefresh("news").get();
	}
	
	/**
	 * Left empty, so the derived node name is not registered with the logger.
	 */
	@Override
	protected void registerDerivedNodeNameWithLogger(String nodeName) {
	}

}
