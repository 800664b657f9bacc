/*
 * Turns contact models into checkable wrappers, letter-sorted section lists and search result rows
 * for the contact picker. The overloads that take a ContactPickerViewModel read its chosen
 * members, channels and departments and its excluded, block and force-pick ids. They turn null
 * values into empty lists and pass them to the list-based overloads, which work out each item's
 * check state. The section and search builders go through convertBaseDataToCheckableData first, so
 * blocked ids never reach them. They then arrange the wrappers into headers, items, footers and
 * dividers. The object keeps no state of its own; updateContactDataState changes the wrappers
 * passed to it in place.
 */
package com.didi.comlab.dim.common.contact.ui.base

import com.didi.comlab.dim.common.contact.data.model.BaseContactModel
import com.didi.comlab.dim.common.contact.data.model.Channel
import com.didi.comlab.dim.common.contact.data.model.Department
import com.didi.comlab.dim.common.contact.data.model.Member
import com.didi.comlab.dim.common.contact.data.other.ContactDepartmentBean
import com.didi.comlab.dim.common.contact.data.other.ContactModelWrapper
import com.didi.comlab.dim.common.contact.data.other.ContactSearchBean
import com.didi.comlab.dim.common.contact.data.other.ContactSectionModel
import com.didi.comlab.dim.common.contact.ui.ContactPickerViewModel
import com.didi.comlab.dim.common.contact.ui.search.BaseSearchEntity
import com.didi.comlab.dim.common.contact.ui.search.SearchDividerEntity
import com.didi.comlab.dim.common.contact.ui.search.SearchFooterEntity
import com.didi.comlab.dim.common.contact.ui.search.SearchHeaderEntity
import com.didi.comlab.dim.common.contact.ui.search.SearchResultEntity
import com.didi.comlab.dim.common.widget.contact.AdvancedSideBar

object ContactDataHelper {

	fun updateContactDataState(
		model: ContactPickerViewModel?,
			currentData: List<ContactModelWrapper<out BaseContactModel>>?
	) {
		// Returns without changing anything when there is no view model or nothing to update.
		if (currentData == null || currentData.isEmpty() || (model == null)) {
			return
		}
		updateContactDataState(
			model.chooseMemberData.value ?: emptyList(),
			model.chooseChannelData.value ?: emptyList(),
			model.chooseDeptData.value ?: emptyList(),
			model.excludedData.value?.toList()
				?: emptyList(),
			model.forcePickData.value?.toList()
				?: emptyList(),
			currentData
		)
	}

	fun updateContactDataState(
		chooseMember: List<Member>,
		chooseChannel: List<Channel>,
		chooseDept: List<Department>,
		excludedData: List<String>,
		forcePickData: List<String>,
		currentData: List<ContactModelWrapper<out BaseContactModel>>
	) {
		// Changes each existing wrapper in place. Unlike convertBaseDataToCheckableData there is
		// no block list here, so blocked items already in currentData stay in it.
		currentData.forEach { model ->
			val id = model.data.id
			// Matching is by id alone, so a department, member or channel sharing an id with the
			// item marks it checked.
			model.isCheck = chooseDept.any { it.id == id } || chooseMember.any { it.id == id } || chooseChannel.any { it.id == id }
			// An item can't be selected if it is a Member whose isMember is true, or if its id is
			// excluded.
			model.enableCheck = (model.data !is Member || !model.data.isMember) && !excludedData.any { it == id }
			// Force-picked items are always selectable
			if (forcePickData.contains(id)) {
				model.enableCheck = true
			}
		}
	}

	fun <T : BaseContactModel> convertBaseDataToCheckableData(
		pickerViewModel: ContactPickerViewModel,
		data: List<T>?
	): List<ContactModelWrapper<T>> {
		// A null or empty input returns an empty list without reading any view-model values.
		if (data.isNullOrEmpty()) {
			return emptyList()
		}
		return convertBaseDataToCheckableData(
			pickerViewModel.chooseMemberData.value ?: emptyList(),
			pickerViewModel.chooseChannelData.value ?: emptyList(),
			pickerViewModel.chooseDeptData.value ?: emptyList(),
			pickerViewModel.excludedData.value?.toList()
				?: emptyList(),
			pickerViewModel.blockData.value?.toList()
				?: emptyList(),
			pickerViewModel.forcePickData.value?.toList()
				?: emptyList(),
			data
		)
	}

	/**
	 * The rules apply in order: blocked ids are dropped, excluded ids and Members with isMember
	 * true are disabled, and force-picked ids are enabled again. For example, an id that is both
	 * excluded and force-picked ends with enableCheck true, but a blocked id never appears.
	 */
	fun <T : BaseContactModel> convertBaseDataToCheckableData(
		chooseMember: List<Member>,
		chooseChannel: List<Channel>,
		chooseDept: List<Department>,
		excludedData: List<String>,
		blockData: List<String>,
		forcePickData: List<String>,
		data: List<T>
	): List<ContactModelWrapper<T>> =
		data.mapNotNull { data ->
			// Blocked items are left out of the result
			if (blockData.any { it == data.id }) {
				return@mapNotNull null
			}

			var enableCheck = true
			if (excludedData.any { it == data.id }) {
				enableCheck = false
			}

			if (data is Member && data.isMember) {
				enableCheck = false
			}
			if (forcePickData.contains(data.id)) {
				enableCheck = true
			}
			// Checked state does not depend on enableCheck, so a disabled item can still show as
			// checked.
			val isChecked = chooseMember.any { it.id == data.id }
					|| chooseChannel.any { it.id == data.id }
					|| chooseDept.any { it.id == data.id }
			ContactModelWrapper(data, isChecked, enableCheck)
		}

	fun convertMemberDataToSectionData(
		pickerViewModel: ContactPickerViewModel,
		members: List<Member>
	): Pair<List<ContactSectionModel>, List<AdvancedSideBar.Section>> {
		// Blank head letters come first, the rest ascending by head letter
		val memberData: List<ContactModelWrapper<Member>> =
			convertBaseDataToCheckableData(pickerViewModel, members)
				.sortedWith(Comparator { left, right ->
					val rightLetter = right.data.headLetter
					val leftLetter = left.data.headLetter
					// A blank head letter sorts before every other letter. For example, left 'B'
					// and right 'A' reach the else branch and return 1, so 'A' comes first.
					// sortedWith is stable, so members with equal letters keep their input order.
					return@Comparator when {
						leftLetter == ' ' -> if (rightLetter == ' ') 0 else -1
						rightLetter == ' ' -> 1
						rightLetter > leftLetter -> -1
						rightLetter == leftLetter -> 0
						else -> 1
					}
				})
		// The first member flagged isChannelOwner after sorting is taken out of the letter
		// sections and placed at the top later.
		val owner = memberData.firstOrNull { it.data.isChannelOwner }
		val channelDetailSectionModelList = ArrayList<ContactSectionModel>()
		val channelDetailSectionList = ArrayList<AdvancedSideBar.Section>()
		val sectionSet = HashSet<String>()
		memberData.forEach {
			if (it.data.isChannelOwner) {
				return@forEach
			}
			// The label is the head letter as a one-character string. The list is sorted, so each
			// letter's members sit together and the header goes just before the first of them.
			val label = "" + it.data.headLetter
			if (!sectionSet.contains(label)) {
				channelDetailSectionModelList.add(
					ContactSectionModel(true, label)
				)
				// Each letter goes into the side bar once; the owner section added below has no
				// side-bar entry.
				channelDetailSectionList.add(AdvancedSideBar.Section(label))
				sectionSet.add(label)
			}
			channelDetailSectionModelList.add(ContactSectionModel(it))
		}
		// The channel owner gets its own section at the top
		if (owner != null) {
			// Both inserts go to index 0, owner first, so the owner header ends at index 0 and the
			// owner item at index 1.
			channelDetailSectionModelList.add(0, ContactSectionModel(owner))
			channelDetailSectionModelList.add(
				0,
				ContactSectionModel(true, "#role_owner#")
			)
		}
		return channelDetailSectionModelList to channelDetailSectionList
	}

	fun convertContactDepartmentData(
		pickerViewModel: ContactPickerViewModel,
		result: ContactDepartmentBean
	): Pair<List<Department>, List<ContactModelWrapper<BaseContactModel>>> {
		// Sub-departments come before department members in the combined list; parent departments
		// are returned as they are, with no check state.
		val departmentList = ArrayList<ContactModelWrapper<BaseContactModel>>()
		val parentDepartments = result.departmentInfo
		departmentList.addAll(convertBaseDataToCheckableData(pickerViewModel, result.subDepartmentInfo))
		departmentList.addAll(convertBaseDataToCheckableData(pickerViewModel, result.departMemberInfo))
		return parentDepartments to departmentList
	}


	fun convertContactSearchData(
		isCategory: Boolean,
		pickerViewModel: ContactPickerViewModel,
		bean: ContactSearchBean,
		maxItemCountWithinOneSection: Int = 3
	): List<BaseSearchEntity> {
		// Category mode gives grouped sections with at most maxItemCountWithinOneSection items
		// each; otherwise all results come back in one flat list.
		return if (isCategory) {
			handleCategorySearchData(pickerViewModel, bean, maxItemCountWithinOneSection)
		} else {
			handleSingleSearchData(pickerViewModel, bean)
		}
	}

	private fun handleCategorySearchData(
		pickerViewModel: ContactPickerViewModel,
		searchBean: ContactSearchBean,
		maxItemCountWithinOneSection: Int
	): ArrayList<BaseSearchEntity> {
		val members = convertBaseDataToCheckableData(pickerViewModel, searchBean.members?.data)
		val channels = convertBaseDataToCheckableData(pickerViewModel, searchBean.channels?.data)
		val didiAccount = convertBaseDataToCheckableData(pickerViewModel, searchBean.didiAccount?.data)
		// The flag is set after conversion so that addSearchSectionDataIfNeed can pick the account
		// tab for this group.
		didiAccount.forEach { it.isDidiAccount = true }
		val searchData = ArrayList<BaseSearchEntity>()
		// Sections always follow the order members, channels, accounts; loosen is false when a
		// group is absent.
		addSearchSectionDataIfNeed(searchData, members, searchBean.members?.loosen ?: false, maxItemCountWithinOneSection)
		addSearchSectionDataIfNeed(searchData, channels, searchBean.channels?.loosen ?: false, maxItemCountWithinOneSection)
		addSearchSectionDataIfNeed(searchData, didiAccount, searchBean.didiAccount?.loosen ?: false, maxItemCountWithinOneSection)
		return searchData
	}

	private fun addSearchSectionDataIfNeed(
		list: ArrayList<BaseSearchEntity>,
		data: List<ContactModelWrapper<out BaseContactModel>>,
		loosen: Boolean,
		maxItemCountWithinOneSection: Int
	) {
		// An empty group adds nothing, not even a header or divider.
		if (data.isEmpty()) {
			return
		}
		val first = data.first()
		// The tab is chosen from the first item only; isChannelData is checked before
		// isDidiAccount.
		val tab = when {
			first.isChannelData -> "SEARCH_TYPE_CHANNEL"
			first.isDidiAccount -> "SEARCH_TYPE_DIDI_ACCOUNT"
			else -> "SEARCH_TYPE_MEMBER"
		}
		list.add(SearchHeaderEntity(tab, loosen))
		// With 5 results and a limit of 3, this adds a header, 3 results, a footer and a divider.
		// With exactly 3 results there is no footer.
		data.take(maxItemCountWithinOneSection).forEach {
			list.add(SearchResultEntity(it))
		}
		if (data.size > maxItemCountWithinOneSection) {
			list.add(SearchFooterEntity(tab))
		}
		list.add(SearchDividerEntity())
	}

	private fun handleSingleSearchData(
		pickerViewModel: ContactPickerViewModel,
		searchBean: ContactSearchBean): ArrayList<BaseSearchEntity> {
		// The flat list keeps the members, channels, accounts order but has no headers, footers or
		// dividers.
		val searchData = ArrayList<BaseSearchEntity>()
		val members = convertBaseDataToCheckableData(pickerViewModel, searchBean.members?.data)
		val channels = convertBaseDataToCheckableData(pickerViewModel, searchBean.channels?.data)
		val didiAccount = convertBaseDataToCheckableData(pickerViewModel, searchBean.didiAccount?.data)
		didiAccount.forEach { it.isDidiAccount = true }
		if (members.isNotEmpty()) {
			searchData.addAll(members.map {
				SearchResultEntity(it)
			})
		}
		if (channels.isNotEmpty()) {
			searchData.addAll(channels.map {
				SearchResultEntity(it)
			})
		}
		if (didiAccount.isNotEmpty()) {
			searchData.addAll(didiAccount.map {
				SearchResultEntity(it)
			})
		}
		return searchData
	}

}
