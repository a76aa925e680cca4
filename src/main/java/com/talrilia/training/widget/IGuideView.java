package com.talrilia.training.widget;

/**
 * 通用的新手引导的东西
 */
public interface IGuideView {
	/***
	 * 进度0到1的动画
	 */
	public void runAnimation(float progress);
	
	/**
	 * 重置
	 */
	public void resetAnimation();
}
