/*
 * Marker interface with no methods, shared by entity and string parsers.
 */
package com.talrilia.base.parser;

public interface IParser {
}
