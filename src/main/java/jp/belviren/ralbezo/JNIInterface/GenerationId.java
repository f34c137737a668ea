/*
 * Wraps a single int generation id, which is 0 until setGenerationId stores a value.
 */
package jp.belviren.ralbezo.JNIInterface;

import java.io.Serializable;

public class GenerationId implements Serializable {
	private int generationId = 0;

	public int getGenerationId() {
		return generationId;
	}

	public void setGenerationId(int generationId) {
		this.generationId = generationId;
	}
}
