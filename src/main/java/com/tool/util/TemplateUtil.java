/*
 * Holds one shared FreeMarker configuration that loads templates by name from the templates
 * directory, resolved against the working directory.
 */
package com.tool.util;

import freemarker.template.Configuration;
import freemarker.template.DefaultObjectWrapper;
import freemarker.template.Template;

import java.io.File;

public class TemplateUtil {

	private final static Configuration cfg = new Configuration();

	static{
		try{
			cfg.setDirectoryForTemplateLoading(new File("templates"));
			cfg.setObjectWrapper(new DefaultObjectWrapper());
		}catch(Exception e){
			// A setup failure is only printed, and later getTemplate calls then fail.
			e.printStackTrace();
		}
	}
	
	public static Template getTemplate(String name) throws Exception{
		return cfg.getTemplate(name);
	}
}
