package com.dalridex.model;

import android.net.Uri;

/**
 * A bundled sound: its name, its android.resource uri, its raw resource id and, once copied to
 * storage, the path of the copy.
 */
public class Ringtone {

	private String name;
	private Uri uri;
	private int resource;
	/**
	 * Stays null until setPath is called after the copy is made.
	 */
	private String path;

	/**
	 * The path is left unset here, so getPath gives null until setPath runs.
	 */
	public Ringtone(String name, Uri uri, int resource) {
		this.name = name;
		this.uri = uri;
		this.resource = resource;
	}

	public String getName() {
		return name;
	}

	public Uri getUri() {
		return uri;
	}

	public int getResource() {
		return resource;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

}
