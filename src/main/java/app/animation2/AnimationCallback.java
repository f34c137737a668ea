package app.animation2;

/**
 * 
 * アニメーション実行を行うためのインタフェース
 */
public interface AnimationCallback {

	/** アニメーション開始時に呼ばれるメソッド */
	void start();
	
	/** アニメーション実行時に呼ばれるメソッド */
	void update(float fraction);
	
	/** アニメーション終了時（キャンセル時を含む）に呼ばれるメソッド */
	void finish();
}
