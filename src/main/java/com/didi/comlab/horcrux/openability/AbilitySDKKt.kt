package com.didi.comlab.horcrux.openability
