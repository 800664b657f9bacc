/*
 * Context type for the contact picker, adding nothing to IContext.
 */
package com.didi.comlab.dim.common.contact.ui

import com.didi.comlab.horcrux.framework.view.IContext

interface IContactContext: IContext
