/*
 * Runs one of three tasks for the user edit fragment, chosen by action. Action 1 saves the edited
 * user: it tries remote login setup, commits the temp image, and reconciles the per-device content
 * filter entries in ShareData.statList with the user's devices through PacketApi. It then applies
 * the content filter settings and either closes the activity or shows an error. Action 0 hides the
 * crop area and shows the save item and Up arrow, and any other value does the reverse. Each of
 * action 1's three exits ends the remote session it started and dismisses the progress dialog.
 */
package app.usermgt.ui

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import android.transition.TransitionManager
import jp.belviren.airstationconnect.ShareData
import jp.belviren.airstationconnect.common.BaseActivity
import jp.belviren.airstationconnect.common.ContentsFilterInfo
import jp.belviren.airstationconnect.common.ContentsFilterInfo.ContentsFilterState.UNLIMITED
import jp.belviren.airstationconnect.common.ContentsFilterInfo.ContentsFilterState.UNSET
import jp.belviren.airstationconnect.common.UserInfo2
import jp.belviren.airstationconnect.usermgt.UserEditFragment
import jp.belviren.bufpkt2.JNIInterface.SecurityContentFilterDeviceSetting
import jp.belviren.bufpkt2.PacketApi
import jp.belviren.bufpkt2.PacketApi.PacketResultCode
import jp.belviren.bufpkt2.RouterHelper

class UserMgtRunnable(val owner:UserEditFragment, val action:Int) : Runnable {

	override fun run() {
		when (action) {
			1 -> {
				val fragment = this.owner
				val success: Boolean
				// success records whether a remote session was started, so the later exits finish
				// only a session this run began.
				val async = RouterHelper.tryRemoteLoginSetup(fragment.context)
				if (async) {
					success = true
					ShareData.instance.asyncExecutor.startRemoteSession()
				} else {
					success = false
				}

				val context1 = fragment.context
				// The context is asserted non-null, so a fragment detached before this runs throws
				// here.
				fragment.commitTempImage(context1!!)
				val helper = fragment.shareData

				// Returns true when the content filter update failed and the screen has been closed.
				fun applyFilter(): Boolean {
					// Unless security is available and notified is set, the reconciliation is
					// skipped, applyFilter returns false and the generic settings path runs.
					if (helper.isSecurityAvailable() && helper.notified) {
						// In demo mode, no PacketApi call is made; result stays
						// Success and only the local lists change.
						val demoMode = helper.demoMode

						val db: UserInfo2?
						val c1 = fragment.user

						val context2 = fragment.context
						val userDb = fragment.dbUserList
						val helper2 = ShareData.instance
						val filterInfo = fragment.contentsFilterInfo
						var result = PacketResultCode.Success

						// db is the stored copy of the user, looked up by number, and c1 is the
						// edited copy. With no edited user, db is null and the removal pass is
						// skipped.
						if (c1 != null) {
							db = userDb.getUserById(c1.number)
						} else {
							db = null
						}

						// Removal pass: a MAC of the stored user goes into removed when the edited
						// user no longer lists it and statList still has an entry for it. Example:
						// stored [A, B], edited [B], statList holding A and B gives removed = [A].
						if (db != null) {
							val removed = ArrayList<String>()

							var macs1 = db.devices
							for (mac in macs1) {
								var found = false
								val macs2 = c1!!.devices
								for (mac2 in macs2) {
									if (mac.equals(mac2)) {
										found = true
										break
									}
								}

								var inStatList = false
								val nodes = helper2.statList
								for (node in nodes) {
									if (mac.equals(node.getMacAddress())) {
										inStatList = true
										break
									}
								}

								if (!found && inStatList) {
									removed.add(mac)
								}
							}

							// For UNSET or UNLIMITED, every edited MAC still present in statList
							// is also removed unless it is already in removed. Continuing the
							// example with UNSET, B is added, giving [A, B].
							val filter = c1!!.filterState
							if (filter === UNSET || filter === UNLIMITED) {
								macs1 = c1.devices
								for (mac in macs1) {
									var found = false
									for (mac2 in removed) {
										if (mac2.equals(mac)) {
											found = true
											break
										}
									}

									if (!found) {
										found = false
										val nodes = helper2.statList
										for (node in nodes) {
											if (mac.equals(node.getMacAddress())) {
												found = true
												break
											}
										}

										if (found) {
											removed.add(mac)
										}
									}
								}
							}

							val removedCount = removed.size
							if (removedCount > 0) {
								val device_settings = ArrayList<SecurityContentFilterDeviceSetting>()

								for (mac in removed) {
									// Each deletion entry has an empty IPv4, the MAC and a
									// four-int rule of zeros.
									val setting = SecurityContentFilterDeviceSetting()
									setting.setIPv4("")
									setting.setMacAddress(mac)
									setting.setRule(intArrayOf(0, 0, 0, 0))
									device_settings.add(setting)
								}

								if (!demoMode) {
									result = PacketApi.deleteContentFilter(context2, device_settings)
									result.toString()
								}

								// statList is trimmed only after the deletion succeeds. The
								// backward scan drops the last entry matching each MAC and stops,
								// so removeAt never shifts an index still to be visited.
								if (result == PacketResultCode.Success) {
									for (mac in removed) {
										val nodes = helper2.statList
										var index: Int = nodes.size - 1

										while (index >= 0) {
											val node = nodes.get(index)
											if (node.getMacAddress().equals(mac)) {
												node.getMacAddress()
												nodes.removeAt(index)
												break
											}
											--index
										}
									}
								}
							}
						}

						// A failed deletion skips every update, add and save step and goes
						// straight to the error handling below.
						if (result != PacketResultCode.Success) {
							result.toString()
						} else {
							val filter = c1!!.filterState
							// For a restricting filter state, the user's MACs split in two: those
							// already in statList get their rules updated, and the rest get new
							// entries added.
							if (filter != UNSET && filter != UNLIMITED) {
								val added = ArrayList<String>()
								val macs = c1.devices
								val iterator = macs.iterator()

								while (iterator.hasNext()) {
									val mac = iterator.next()
									val nodes = helper2.statList
									for (node in nodes) {
										if (mac.equals(node.getMacAddress())) {
											added.add(mac)
											break
										}
									}
								}

								added.size
								if (added.size > 0) {
									val device_settings = ArrayList<SecurityContentFilterDeviceSetting>()
									val rules = filterInfo.getRuleForRalbeZo()
									RouterHelper.toBinaryString32(rules[0])
									RouterHelper.toBinaryString32(rules[1])
									RouterHelper.toBinaryString32(rules[2])
									RouterHelper.toBinaryString32(rules[3])

									for (mac in added) {
										val setting = SecurityContentFilterDeviceSetting()
										setting.setIPv4("")
										setting.setMacAddress(mac)
										// Each setting gets its own four-int copy of the rules, so
										// the settings never share one array.
										val rule = IntArray(4)
										rule[0] = rules[0]
										rule[1] = rules[1]
										rule[2] = rules[2]
										rule[3] = rules[3]
										setting.setRule(rule)
										device_settings.add(setting)
									}

									if (!demoMode) {
										result = PacketApi.updateContentFilter(context2, device_settings)
										result.toString()
									}

									// After a successful update, every statList node with that MAC
									// has its rule overwritten in place, not just the first one.
									if (result == PacketResultCode.Success) {
										for (mac in added) {
											val nodes = helper2.statList
											for (node in nodes) {
												if (mac.equals(node.getMacAddress())) {
													node.getMacAddress()
													node.getRule()[0] = rules[0]
													node.getRule()[1] = rules[1]
													node.getRule()[2] = rules[2]
													node.getRule()[3] = rules[3]
												}
											}
										}
									}
								}

								// The add pass reuses added for edited MACs that statList lacks.
								// It runs only if the update succeeded or no update was needed.
								if (result == PacketResultCode.Success) {
									added.clear()

									macs.size
									for (mac in macs) {
										val nodes = helper2.statList
										var found = false

										for (node in nodes) {
											if (mac.equals(node.getMacAddress())) {
												found = true
												break
											}
										}

										if (!found) {
											added.add(mac)
										}
									}

									added.size
									if (added.size > 0) {
										val device_settings = ArrayList<SecurityContentFilterDeviceSetting>()
										val filter_rules = filterInfo.getRuleForRalbeZo()

										for (mac in added) {
											val setting = SecurityContentFilterDeviceSetting()
											setting.setIPv4("")
											setting.setMacAddress(mac)
											// The rule is written into the array returned by
											// getRule(), which must already hold at least four
											// elements on a new setting.
											setting.getRule()[0] = filter_rules[0]
											setting.getRule()[1] = filter_rules[1]
											setting.getRule()[2] = filter_rules[2]
											setting.getRule()[3] = filter_rules[3]
											device_settings.add(setting)
										}

										if (!demoMode) {
											result = PacketApi.addContentFilter(context2, device_settings)
											result.toString()
										}

										// On success, statList gains freshly built settings with
										// the same rules, not the objects sent with
										// addContentFilter.
										if (result == PacketResultCode.Success) {
											for (mac in added) {
												val setting = SecurityContentFilterDeviceSetting()
												setting.setIPv4("")
												setting.setMacAddress(mac)
												setting.getRule()[0] = filter_rules[0]
												setting.getRule()[1] = filter_rules[1]
												setting.getRule()[2] = filter_rules[2]
												setting.getRule()[3] = filter_rules[3]
												helper2.statList.add(setting)
											}
										}
									}

									// The per-user filter info file is written only when every
									// router step succeeded. It records the user number, the
									// filter state and the categories enabled in filterInfo.
									if (result == PacketResultCode.Success) {
										val new_info = ContentsFilterInfo()
										new_info.setUserId(c1.number)
										new_info.setFilterState(c1.filterState)
										new_info.setCategoriesEnabled(filterInfo.getCategoriesEnabled())
										new_info.save(context2, ContentsFilterInfo.createFileName(context2, c1.number).absolutePath)
									}

									result.toString()
								}
							} else {
								// For UNSET or UNLIMITED, the info is saved with no update or add
								// call.
								val new_info = ContentsFilterInfo()
								new_info.setUserId(c1.number)
								new_info.setFilterState(c1.filterState)
								new_info.setCategoriesEnabled(filterInfo.getCategoriesEnabled())
								new_info.save(context2, ContentsFilterInfo.createFileName(context2, c1.number).absolutePath)
							}
						}

						// The message comes from getErrorMessage for the failing code, and the
						// teardown then runs in the same order as the other exits.
						if (result != PacketResultCode.Success) {
							val messageString = PacketApi.getErrorMessage(fragment.context, result)
							fragment.showMessage(messageString)

							if (success) {
								ShareData.instance.asyncExecutor.finishRemoteSession()
							}

							val activity = fragment.activity as BaseActivity?
							if (activity != null) {
								activity.dismissProgressDialog()
							}

							val fullActivity: Activity? = fragment.activity
							if (fullActivity != null) {
								fullActivity.finish()
							}

							return true
						}
					}

					return false
				} // end applyFilter() //

				if (applyFilter()) {
					return
				}

				// A non-empty message is treated as an error: it is shown and the activity stays
				// open. An empty one closes the activity.
				val message = RouterHelper.applyContentFilterSettings(fragment.context, fragment.dbUserList, fragment.user)
				if (!message.equals("")) {
					if (success) {
						ShareData.instance.asyncExecutor.finishRemoteSession()
					}

					val activity = fragment.activity as BaseActivity?
					if (activity != null) {
						activity.dismissProgressDialog()
					}

					fragment.showMessage(message)
				} else {
					if (success) {
						ShareData.instance.asyncExecutor.finishRemoteSession()
					}

					val activity = fragment.activity as BaseActivity?
					if (activity != null) {
						activity.dismissProgressDialog()
					}

					val fullActivity: Activity? = fragment.activity
					if (fullActivity != null) {
						fullActivity.finish()
					}
				}
			}

			0 -> {
				val fragment = this.owner
				val activity = fragment.activity as AppCompatActivity?
				if (activity != null) {
					val actionBar = activity.supportActionBar
					if (actionBar != null) {
						actionBar.setDisplayHomeAsUpEnabled(true)
					}
				}

				val menuItem = fragment.saveMenuItem
				menuItem?.setVisible(true)

				// The cast requires the fragment's view to be a non-null ViewGroup.
				val view = fragment.view as ViewGroup
				// The delayed transition has to start before the visibility change so that the
				// change is animated.
				TransitionManager.beginDelayedTransition(view, null)
				val cropArea = fragment.cropArea
				cropArea.visibility = View.GONE
			}
			else -> {
				val fragment = this.owner
				val activity = fragment.activity as AppCompatActivity?
				if (activity != null) {
					val actionBar = activity.supportActionBar
					if (actionBar != null) {
						actionBar.setDisplayHomeAsUpEnabled(false)
					}
				}

				val saveItem = fragment.saveMenuItem
				saveItem?.setVisible(false)

				val rootView = fragment.view as ViewGroup
				TransitionManager.beginDelayedTransition(rootView, null)
				val cropArea = fragment.cropArea
				cropArea.visibility = View.VISIBLE
			}
		}
	}
}
