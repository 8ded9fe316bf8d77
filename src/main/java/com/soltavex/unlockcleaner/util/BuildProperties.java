package com.soltavex.unlockcleaner.util;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

public class BuildProperties {

	private final Properties properties;

	private BuildProperties() throws IOException {
	    properties = new Properties();
	    File build = new File(Environment.getRootDirectory(), "build.prop");
	    FileInputStream fis = new FileInputStream(build);
	    properties.load(fis);
	    fis.close();
	}
}
