/*
 * Turns a response string into an Authentication with Gson. If the text holds a "({" wrapper, the
 * JSON is first cut out of it. Plain JSON is parsed as it is. A null source throws at the contains
 * check.
 */
package com.talrilia.training.parser;

import com.google.gson.Gson;
import com.talrilia.base.parser.IStringParser;
import com.talrilia.training.bean.Authentication;

public class AuthenticationParser implements IStringParser<Authentication> {

	/* (non-Javadoc)
	 * @see com.talrilia.base.parser.IStringParser#parse(java.lang.String)
	 */
	@Override
	public Authentication parse(String source){
	    if(source.contains("({")){
    		try {
    			// Example: "cb({\"a\":1})" splits into "cb" and "\"a\":1})". Adding "{" and
    			// replacing "})" with "}" leaves "{\"a\":1}". The limit of 2 keeps any later "({"
    			// inside the body.
    			String[] json = source.split("\\(\\{", 2);
    			source ="{"+json[1];
    			source = source.replace("})", "}");
    		} catch (ArrayIndexOutOfBoundsException e) {
    		}
	    }
		Gson gson = new Gson();
		Authentication authentication = gson.fromJson(source, Authentication.class);
		return authentication;
	}

}
