package com.example.user.hexunproject.control;

/**
 * Callback through which a control reports an action, with an action code and a parameter, to the
 * code that owns it.
 */
public interface AppOper {
	/**
	 * 执行动作函数
	 * @param ctrl
	 * @param nAction
	 * @param nParam
	 */
	void OnAction(BaseControl ctrl, int nAction, Object nParam);
}
