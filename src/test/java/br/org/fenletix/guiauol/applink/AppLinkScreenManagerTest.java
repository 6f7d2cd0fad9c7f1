/*
 * Checks the order in which the step stack tells each step it was added, is on top, or was covered
 * or removed, and that an HMI status returning to full after limited shows only the top step
 * again. Each test builds its own manager, and every recording step writes into one shared event
 * list.
 */
package br.org.fenletix.guiauol.applink;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.ford.syncV4.proxy.rpc.OnHMIStatus;
import com.ford.syncV4.proxy.rpc.enums.AudioStreamingState;
import com.ford.syncV4.proxy.rpc.enums.HMILevel;
import com.ford.syncV4.proxy.rpc.enums.SystemContext;

import br.org.fenletix.guiauol.applink.step.AppLinkScreenStep;

/** The car's step stack: which step is told it was added, covered or is on top. */
@RunWith(RobolectricTestRunner.class)
public class AppLinkScreenManagerTest {

	/**
	 * Every step's events, in the order the manager calls them, so the assertions check the order
	 * across steps.
	 */
	private final List<String> mEvents = new ArrayList<String>();
	private AppLinkScreenManager mManager;

	@Before
	public void freshManager() throws Exception {
		// Built through the private constructor so each test starts on an empty stack.
		Constructor<AppLinkScreenManager> constructor = AppLinkScreenManager.class.getDeclaredConstructor();
		constructor.setAccessible(true);
		mManager = constructor.newInstance();
	}

	@Test
	public void pushPopAndHomeTellTheStepsInOrder() {
		Step home = new Step("home");
		Step list = new Step("list");
		Step item = new Step("item");
		mManager.addStep(home);
		mManager.addStep(list);
		mManager.addStep(item);
		// Each add covers the old top before the new step is added and put on top; adding list,
		// for example, yields home-, list+, list^.
		assertEquals(Arrays.asList("home+", "home^", "home-", "list+", "list^", "list-", "item+", "item^"), mEvents);

		mEvents.clear();
		mManager.removeStep(item);
		assertEquals(Arrays.asList("item-", "list^"), mEvents);

		mManager.addStep(item);
		mEvents.clear();
		// Pops from the top down to the home step, which is the only one left.
		mManager.setHomeStep();
		assertEquals(Arrays.asList("item-", "list-", "home^"), mEvents);
		assertEquals(1, mManager.getStepAmount());
	}

	@Test
	public void fullAgainAfterLimitedShowsTheTopStepOnlyThen() {
		mManager.addStep(new Step("home"));
		mManager.addStep(new Step("list"));
		mEvents.clear();
		// Full while the level is already full notifies no step.
		mManager.onOnHMIStatus(status(HMILevel.HMI_FULL));
		assertEquals(0, mEvents.size());

		mManager.onOnHMIStatus(status(HMILevel.HMI_LIMITED));
		// Only a return from limited shows the top step again, and no other step hears of it.
		mManager.onOnHMIStatus(status(HMILevel.HMI_FULL));
		assertEquals(Arrays.asList("list^"), mEvents);
	}

	private static OnHMIStatus status(HMILevel level) {
		OnHMIStatus status = new OnHMIStatus();
		status.setHmiLevel(level);
		status.setAudioStreamingState(AudioStreamingState.AUDIBLE);
		status.setSystemContext(SystemContext.SYSCTXT_MAIN);
		status.setFirstRun(false);
		return status;
	}

	/** A step that only notes what the stack tells it: + added, ^ on top, - covered or removed. */
	private class Step extends AppLinkScreenStep {

		private final String mName;

		Step(String name) {
			mName = name;
		}

		@Override
		public void stackAdd() {
			mEvents.add(mName + "+");
		}

		@Override
		public void stackPop() {
			mEvents.add(mName + "-");
		}

		@Override
		public void stackTop() {
			mEvents.add(mName + "^");
		}
	}
}
