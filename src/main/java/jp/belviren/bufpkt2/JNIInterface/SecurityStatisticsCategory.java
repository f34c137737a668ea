package jp.belviren.bufpkt2.JNIInterface;

/**
 * Statistics by Major Genre
 */
public class SecurityStatisticsCategory {

	/**
	 * MajorGenre
	 */
	public int category;
	/**
	 * uint64: session_count
	 */
	public long session_count;
	/**
	 * uint64: traffic_count
	 */
	public long traffic_count;
	/**
	 * uint64: accept_count
	 */
	public long accept_count;
	/**
	 * uint64: block_count
	 */
	public long block_count;
	/**
	 * uint64: time_count
	 */
	public long time_count;

	/**
	 * @return accept_count
	 */
	public long getAccept_count() {
		// Every count here holds a uint64 in a signed long. Anything above Long.MAX_VALUE reads
		// negative: 2^63 shows as -9223372036854775808. Use Long.toUnsignedString and
		// Long.compareUnsigned to display and compare these counts.
		return accept_count;
	}

	/**
	 * @return block_count
	 */
	public long getBlock_count() {
		return block_count;
	}

	/**
	 * @return MajorGenre
	 */
	public int getCategory() {
		return category;
	}

	/**
	 * @return session_count
	 */
	public long getSession_count() {
		return session_count;
	}

	/**
	 * @return time_count
	 */
	public long getTime_count() {
		return time_count;
	}

	/**
	 * @return traffic_count
	 */
	public long getTraffic_count() {
		return traffic_count;
	}

	/**
	 * @param accept_count
	 *            the accept_count to set
	 */
	public void setAccept_count(long accept_count) {
		this.accept_count = accept_count;
	}

	/**
	 * @param block_count
	 *            the block_count to set
	 */
	public void setBlock_count(long block_count) {
		this.block_count = block_count;
	}

	/**
	 * @param category
	 *            MajorGenre
	 */
	public void setCategory(int category) {
		// Stores the MajorGenre code unchanged, with no range check.
		this.category = category;
	}

	/**
	 * @param session_count
	 *            the session_count to set
	 */
	public void setSession_count(long session_count) {
		this.session_count = session_count;
	}

	/**
	 * @param time_count
	 *            the time_count to set
	 */
	public void setTime_count(long time_count) {
		this.time_count = time_count;
	}

	/**
	 * @param traffic_count
	 *            the traffic_count to set
	 */
	public void setTraffic_count(long traffic_count) {
		this.traffic_count = traffic_count;
	}
}
