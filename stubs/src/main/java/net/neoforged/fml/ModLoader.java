// Stand-in for NeoForge's loader: weaves the mixins with the real Mixin library, then constructs the mod.
package net.neoforged.fml;

import com.jalnemex.rpstatus.*;

import java.io.*;
import java.lang.instrument.*;
import java.security.*;
import java.util.*;

import net.bytebuddy.agent.*;
import net.minecraft.commands.*;
import net.neoforged.bus.api.*;
import net.neoforged.neoforge.network.event.*;

import org.objectweb.asm.*;
import org.objectweb.asm.tree.*;
import org.spongepowered.asm.launch.*;
import org.spongepowered.asm.launch.platform.container.*;
import org.spongepowered.asm.mixin.*;
import org.spongepowered.asm.mixin.transformer.*;
import org.spongepowered.asm.service.*;
import org.spongepowered.asm.util.*;

public final class ModLoader extends MixinServiceAbstract implements IClassBytecodeProvider, IGlobalPropertyService {
  public static final List<String> PROBLEMS = new ArrayList<>();
  private static final Map<IPropertyKey, Object> PROPERTIES = new HashMap<>();
  private static IConsumer<MixinEnvironment.Phase> phaseConsumer;

  /**
   * Unlike NeoForge's launcher, this boots Mixin with itself as the service and reads mixin config
   * names from neoforge.mods.toml. It then weaves classes as they load through a ByteBuddy agent,
   * so any class already loaded before the agent is added stays unwoven.
   */
  public static Commands load() {
    System.setProperty("mixin.service", ModLoader.class.getName());
    MixinBootstrap.init();
    MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
    new Scanner(ModLoader.class.getResourceAsStream("/META-INF/neoforge.mods.toml"))
        .findAll("config\\s*=\\s*\"(.+)\"").forEach(config -> Mixins.addConfiguration(config.group(1)));
    phaseConsumer.accept(MixinEnvironment.Phase.DEFAULT);
    IMixinTransformer transformer =
        ((ModLoader) MixinService.getService()).getInternal(IMixinTransformerFactory.class).createTransformer();
    ByteBuddyAgent.install().addTransformer(new ClassFileTransformer() {
      @Override
      public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain domain,
          byte[] bytes) {
        try {
          return transformer.transformClassBytes(name.replace('/', '.'), name.replace('/', '.'), bytes);
        } catch (Throwable error) {
          error.printStackTrace();
          PROBLEMS.add(error.toString());
          // A failed transform is recorded in PROBLEMS, and returning null makes the JVM load the
          // class unchanged.
          return null;
        }
      }
    });
    IEventBus modBus = BusBuilder.builder().build();
    new RpStatusTags(modBus);
    modBus.post(new RegisterPayloadHandlersEvent());
    return new Commands();
  }

  @Override
  public void wire(MixinEnvironment.Phase phase, IConsumer<MixinEnvironment.Phase> consumer) {
    super.wire(phase, consumer);
    phaseConsumer = consumer;
  }

  @Override
  public String getName() {
    return "ModLoader";
  }

  @Override
  public boolean isValid() {
    return true;
  }

  @Override
  public IClassProvider getClassProvider() {
    return null;
  }

  @Override
  public IClassBytecodeProvider getBytecodeProvider() {
    return this;
  }

  @Override
  public ITransformerProvider getTransformerProvider() {
    return null;
  }

  @Override
  public IClassTracker getClassTracker() {
    return null;
  }

  @Override
  public IMixinAuditTrail getAuditTrail() {
    return null;
  }

  @Override
  public Collection<String> getPlatformAgents() {
    return List.of();
  }

  @Override
  public IContainerHandle getPrimaryContainer() {
    return new ContainerHandleVirtual(getName());
  }

  @Override
  public InputStream getResourceAsStream(String name) {
    return ModLoader.class.getClassLoader().getResourceAsStream(name);
  }

  @Override
  public ClassNode getClassNode(String name) throws ClassNotFoundException {
    return getClassNode(name, true, 0);
  }

  @Override
  public ClassNode getClassNode(String name, boolean runTransformers) throws ClassNotFoundException {
    return getClassNode(name, runTransformers, 0);
  }

  @Override
  public ClassNode getClassNode(String name, boolean runTransformers, int flags) throws ClassNotFoundException {
    try (InputStream in = getResourceAsStream(name.replace('.', '/') + ".class")) {
      ClassNode node = new ClassNode();
      new ClassReader(in).accept(node, flags);
      return node;
    } catch (Exception missing) {
      throw new ClassNotFoundException(name, missing);
    }
  }

  @Override
  public IPropertyKey resolveKey(String name) {
    return new IPropertyKey() {
    };
  }

  @Override
  public <T> T getProperty(IPropertyKey key) {
    return getProperty(key, null);
  }

  @Override
  public void setProperty(IPropertyKey key, Object value) {
    PROPERTIES.put(key, value);
  }

  @Override
  @SuppressWarnings("unchecked")
  public <T> T getProperty(IPropertyKey key, T defaultValue) {
    return (T) PROPERTIES.getOrDefault(key, defaultValue);
  }

  @Override
  public String getPropertyString(IPropertyKey key, String defaultValue) {
    return Objects.toString(PROPERTIES.get(key), defaultValue);
  }
}
