/*
 * Loads the entries for an app wall. readJsonData fetches a JSON document and turns each entry
 * into a MoreAppsModel with a name and a store URL. readPlayStoreData can then fill in a model
 * from that URL's web page. One shared instance, created lazily by getInstance, owns the parser
 * used for the request.
 */
package com.dalridex.moreapps;

import java.io.IOException;
import java.util.LinkedList;
import java.util.Locale;

import k.gcm.lib.model.MoreAppsModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

public class RemoteAppLoader {
	public static final String URL_MORE_APPS = "https://apps.example/appwall_1.json?dl=1";
	/** System property that points the app wall at another address, such as this machine's. */
	public static final String PROPERTY_URL_MORE_APPS = "moreapps.url";

	private static RemoteAppLoader instance;

	private JSONParser jsonParser;

	public static RemoteAppLoader getInstance() {
		if (instance == null)
			instance = new RemoteAppLoader();
		return instance;
	}

	private RemoteAppLoader() {
		jsonParser = new JSONParser();
	}

	public LinkedList<MoreAppsModel> readJsonData() throws JSONException {
		// Walks menus[0].atributos in the parsed response. A missing key or an empty menus array
		// throws JSONException, while an empty atributos array gives an empty list.
		JSONArray jsonSubmenues = jsonParser.makeHttpRequest(System.getProperty(PROPERTY_URL_MORE_APPS, URL_MORE_APPS)).getJSONArray("menus").getJSONObject(0).getJSONArray("atributos");
		LinkedList<MoreAppsModel> apps = new LinkedList<MoreAppsModel>();
		for (int j = 0; j < jsonSubmenues.length(); j++) {

			JSONObject jsonApp = jsonSubmenues.getJSONObject(j);
			String name = jsonApp.getString("name");
			String value = jsonApp.getString("valor");

			MoreAppsModel app = new MoreAppsModel();

			app.setAppName(name);
			app.setAppUrl(value);

			apps.add(app);
		}

		return apps;
	}

	public void readPlayStoreData(MoreAppsModel app) throws IOException {

		// The language is appended with '&', so the stored URL must already carry a query string.
		// The fetch gives up after 30 seconds with an IOException.
		Document doc = Jsoup.connect(app.getAppUrl() + "&hl=" + Locale.getDefault().getLanguage()).timeout(30 * 1000).get();
		// App Description
		String description = doc.select("div[class=id-app-orig-desc]").first().ownText();

		// App icon
		String urlImage = doc.select("div.cover-container img").first().attr("src");
		// Drops a trailing "-rw", so ".../icon-rw" becomes ".../icon".
		if (urlImage.endsWith("-rw"))
			urlImage = urlImage.substring(0, urlImage.length() - "-rw".length());

		// App name
		Element name = doc.select("div.document-title div").first();
		String appName = name.ownText();

		app.setAppImageUrl(urlImage);
		// Replaces the name taken from the JSON entry with the title from the page.
		app.setAppName(appName);
		app.setAppDescription(description);

	}

}
