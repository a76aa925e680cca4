/*
 * Empty type with no fields; its class alone carries the meaning.
 */
package com.talrilia.caidao.hangqing.dao;

public class DaoUpdateFinishedEvent {
}
