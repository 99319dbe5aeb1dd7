#include <jni.h>
#include <unistd.h>

//
// The native library MSVCNative: the same workload as MainForm's managed code
//
static const int millisecondsTimeout = 10;

//
// Function that does some actionA job
//
static void DoActionA()
{
	usleep(millisecondsTimeout * 1000);
}
//
// Function that does some actionB job
//
static void DoActionB()
{
	usleep(millisecondsTimeout * 1000);
}
//
// Function that does some actionC job
//
static void DoActionC()
{
	DoActionA();
	for (int i = 0; i < 100; i++)
	{
		DoActionB();
	}
}
//
// Function that does param number of actionC, then shows the dialog over the parentComponent
//
JNIEXPORT void JNICALL Java_MSVCNative_ProfilingTest(JNIEnv *env, jobject obj, jint param)
{
	DoActionA();
	DoActionB();
	for (int i = 0; i < param; i++)
	{
		DoActionC();
	}
	jfieldID parentField = (*env)->GetFieldID(env, (*env)->GetObjectClass(env, obj), "parentComponent", "Ljava/awt/Component;");
	jclass optionPane = (*env)->FindClass(env, "javax/swing/JOptionPane");
	jmethodID showMessageDialog = (*env)->GetStaticMethodID(env, optionPane, "showMessageDialog", "(Ljava/awt/Component;Ljava/lang/Object;Ljava/lang/String;I)V");
	jint informationMessage = (*env)->GetStaticIntField(env, optionPane, (*env)->GetStaticFieldID(env, optionPane, "INFORMATION_MESSAGE", "I"));
	(*env)->CallStaticVoidMethod(env, optionPane, showMessageDialog, (*env)->GetObjectField(env, obj, parentField),
		(*env)->NewStringUTF(env, "Execution finished"), (*env)->NewStringUTF(env, "Native Code (MSVC)"), informationMessage);
}
//
// Quick and Slow are fixed at 3 and 5 iterations, as in the managed code
//
JNIEXPORT void JNICALL Java_MSVCNative_DoQuickProfilingTest(JNIEnv *env, jobject obj)
{
	Java_MSVCNative_ProfilingTest(env, obj, 3);
}

JNIEXPORT void JNICALL Java_MSVCNative_DoSlowProfilingTest(JNIEnv *env, jobject obj)
{
	Java_MSVCNative_ProfilingTest(env, obj, 5);
}
