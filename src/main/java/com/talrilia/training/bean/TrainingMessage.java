/*
 * Declares a class with no fields, constructors or methods of its own.
 */
package com.talrilia.training.bean;

public class TrainingMessage {
}
