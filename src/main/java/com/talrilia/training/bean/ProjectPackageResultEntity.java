/*
 * Adds no members to ResultEntity; it only gives that result shape its own type.
 */
package com.talrilia.training.bean;

public class ProjectPackageResultEntity extends ResultEntity {
}
